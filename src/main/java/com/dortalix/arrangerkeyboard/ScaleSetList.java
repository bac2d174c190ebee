/*
 * Ordered, growable list of Scale objects with lookup by index and a name array built in the same
 * order.
 */
package com.dortalix.arrangerkeyboard;

import java.util.ArrayList;

public class ScaleSetList {
    ArrayList<Scale> pitchMaps;
    public ScaleSetList() {
        pitchMaps = new ArrayList<Scale>();
    }
    public void addPitchMap(Scale p) {
        pitchMaps.add(p);
    }
    public String[] getNames() {
        String[] str = new String[pitchMaps.size()];
        int count = 0;
        for (Scale p : pitchMaps)
            str[count++] = p.getName();
        return str;
    }
    /**
     * An empty list yields null for any index. Otherwise, an index out of range throws from
     * ArrayList.get.
     */
    public Scale getPitchMap(int index) {
        if (pitchMaps.size() == 0)
            return null;
        return pitchMaps.get(index);
    }
    public int getCount() {
        return pitchMaps.size();
    }
    /**
     * Removes the first entry equal to p and does nothing if p is absent.
     */
    public void removePitchMap(Scale p) {
        pitchMaps.remove(p);
    }
}
