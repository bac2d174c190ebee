/*
 * Holds one immutable int level; the two-argument constructor ignores its second argument.
 */
package com.fenrerix.dao3;

public abstract class PriorityLevel {
    public final int level;

    public PriorityLevel(int i) {
        this.level = i;
    }

    public final int getLevel() {
        return this.level;
    }

    public PriorityLevel(int i, int i2) {
        this(i);
    }
}
