/*
 * Shared singleton subclass of BaseFlowSource, built through the int constructor, whose argument
 * is ignored.
 */
package com.fenrerix.core.flow;

public final class SourceSingletonB extends BaseFlowSource {
    public static final SourceSingletonB INSTANCE = new SourceSingletonB();

    public SourceSingletonB() {
        super(0);
    }
}
