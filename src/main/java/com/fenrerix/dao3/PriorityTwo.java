/*
 * Shared singleton PriorityLevel whose level is 2, exposed through INSTANCE.
 */
package com.fenrerix.dao3;

public final class PriorityTwo extends PriorityLevel {
    public static final PriorityTwo INSTANCE = new PriorityTwo();

    public PriorityTwo() {
        super(2, 0);
    }
}
