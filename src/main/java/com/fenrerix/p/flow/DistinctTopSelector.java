package com.fenrerix.p.flow;

import com.fenrerix.model.ArgumentItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Drops items whose identity key was already seen, sorts the rest by score
 * in descending order and returns the first 3.
 */
public abstract class DistinctTopSelector {
    /**
     * Keeps the first item seen for each key, in input order, so a later duplicate is dropped even
     * when its score is higher. An empty list gives an empty result, and fewer than three
     * survivors are all returned.
     */
    public static List topDistinct(List list) {
        HashSet hashSet = new HashSet();
        List tempList = new ArrayList();

        for (Object obj : list) {
            ArgumentItem item = (ArgumentItem) obj;
            // The parts are joined with no separator, so different splits of the same text give
            // one key; for example, name "ab" with type "c" matches name "a" with type "bc".
            String key = "" + item.getSource() + item.getName() + item.getType() + item.getValue();
            if (hashSet.add(key)) {
                tempList.add(obj);
            }
        }

        // sortedWith is stable, so items with equal scores keep their first-seen order when the
        // top three are taken.
        List sortedList = CollectionsKt.sortedWith(tempList, new DescendingScoreComparator());
        return CollectionsKt.take(sortedList, 3);
    }
}
