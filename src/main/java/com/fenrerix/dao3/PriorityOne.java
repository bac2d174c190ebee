/*
 * Shared singleton PriorityLevel whose level is 0, exposed through INSTANCE.
 */
package com.fenrerix.dao3;

public final class PriorityOne extends PriorityLevel {
    public static final PriorityOne INSTANCE = new PriorityOne();

    public PriorityOne() {
        super(0, 0);
    }
}
