/*
 * Abstract base with two constructors; the int one ignores its argument and chains to the other.
 */
package com.fenrerix.core.flow;

public abstract class BaseFlowSource {
    public BaseFlowSource(int i) {
        this();
    }

    public BaseFlowSource() {
    }
}
