/*
 * Abstract label exposing a title and a summary; the int constructor ignores its argument.
 */
package com.fenrerix.consent.api.labels;

public abstract class ConsentLabel {

    public ConsentLabel(int i) {
        this();
    }

    public ConsentLabel() {
    }

    public abstract String getTitle();

    public abstract String getSummary();
}
