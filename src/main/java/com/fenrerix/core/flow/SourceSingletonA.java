/*
 * Shared singleton subclass of BaseFlowSource, built through the int constructor, whose argument
 * is ignored.
 */
package com.fenrerix.core.flow;

public final class SourceSingletonA extends BaseFlowSource {
    public static final SourceSingletonA INSTANCE = new SourceSingletonA();

    public SourceSingletonA() {
        super(0);
    }
}
