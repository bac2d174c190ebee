/*
 * Orders ArgumentItem objects by score from highest to lowest by comparing b to a; e.g. scores 3
 * and 5 sort as 5, then 3.
 */
package com.fenrerix.p.flow;

import com.fenrerix.model.ArgumentItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescendingScoreComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(
                ((ArgumentItem) b).score,
                ((ArgumentItem) a).score
        );
    }
}
