/*
 * Shared singleton NetworkStateB built with the value 0, exposed through INSTANCE.
 */
package com.fenrerix.dao3;

public final class PriorityZero extends NetworkStateB {
    public static final PriorityZero INSTANCE = new PriorityZero();

    public PriorityZero() {
        super(0);
    }
}
