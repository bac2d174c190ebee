/*
 * Scrollable keyboard whose keys are created by seven PianoKeyboard2 groups, added as direct
 * children and indexed by note in keysByNote. Scroll position is kept in three linked forms:
 * scrollX in pixels, leftScrollKey and rightScrollKey as white-key indices, and currentOctave. The
 * overridden scrollTo derives keys and octave from pixels, while the octave methods set keys first
 * and call super.scrollTo. Key width is read from the first group after setVisibleKeyCount spreads
 * the view width over the visible keys. Touches are observed during interception, shifted by
 * scrollX and passed to the groups in range, and exactly three pressed notes are sent as a style
 * chord.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds 7 PianoKeyboard2 groups of 7 white keys each, scrolled one key width at a time; scroll
 * state is kept as scrollX plus the left and right visible key indices.
 */
public final class PianoView extends ViewGroup {

    /**
     * Set by createKeyGroups, so getInstance returns the last view built, or null before any.
     */
    private static PianoView instance;
    /**
     * Shared by all views and created on the first setKeyVelocity with ActivityMain.keyCount
     * entries; a note at or above that count throws ArrayIndexOutOfBoundsException.
     */
    private static int[] keyVelocities;
    /**
     * Filled by addKey; a second key with the same note index replaces the first.
     */
    HashMap<Integer, PianoKey> keysByNote;
    private PianoKeyboard2[] keyGroups2;
    private int pianoWidth;
    private int keyWidth;
    /**
     * Touch loops visit groups from firstGroupIndex up to but not including lastGroupIndex,
     * skipping negative indices.
     */
    int firstGroupIndex = 0;
    int lastGroupIndex = 7;
    /**
     * screenWidth comes from setScreenWidth and, with the wheel width, caps scrollX in the octave
     * methods.
     */
    private int scrollX = 0, screenWidth = 0, screenHeight = 0;
    /**
     * currentOctave starts at PianoKeyboard2.octaveCount, so the first visible key is that octave
     * times 7.
     */
    private int octaveCount = 7, currentOctave = PianoKeyboard2.octaveCount, visibleKeyCount = 14, lastVisibleKeyCount = 0;
    /**
     * Stored here and pushed to each key for notes 0–83 by setTouchSensitivity.
     */
    private int touchSensitivity = 3;
    /**
     * scrollRight stops advancing once rightScrollKey reaches 48, and setVisibleKeyCount caps it
     * at 48.
     */
    int leftScrollKey, rightScrollKey;

    /**
     * The window starts at key currentOctave*7; rightScrollKey is set to one past it only until
     * setVisibleKeyCount recomputes it during layout.
     */
    public PianoView(Context context) {
        super(context);
        leftScrollKey = currentOctave * 7;
        rightScrollKey = leftScrollKey + 1;
        createKeyGroups(context);
    }

    public static PianoView getInstance() {
        return instance;
    }

    public static void setKeyVelocity(int num, int velocity) {
        if (keyVelocities == null) {
            keyVelocities = new int[ActivityMain.keyCount];
        }
        keyVelocities[num] = velocity;
    }

    public void addKey(PianoKey key) {
        keysByNote.put(key.getNoteIndex(), key);
        addView(key);
    }

    /**
     * Returns null for any index outside 0–6.
     */
    public PianoKeyboard2 getKeyGroup(int keyGroup) {
        if (keyGroup >= 0 && keyGroup < keyGroups2.length) {
            return keyGroups2[keyGroup];
        }
        return null;
    }

    /**
     * Returns 8 for a negative note or before any velocity was stored; a note that was never set
     * reads 0 once the table exists.
     */
    public int getKeyVelocity(int note) {
        if (note < 0 || keyVelocities == null) return 8;
        return keyVelocities[note];
    }

    /**
     * Must run before the other methods, since it creates the note map and groups they
     * dereference; each group is handed this view to add its keys into.
     */
    public void createKeyGroups(Context context) {
        instance = this;
        keysByNote = new HashMap<Integer, PianoKey>();
        keyGroups2 = new PianoKeyboard2[7];
        for (int i = 0; i < keyGroups2.length; i++) {
            keyGroups2[i] = new PianoKeyboard2(context, i);
            keyGroups2[i].addKeysTo(this);
        }
        // With the default preference of 7 this gives 14. Because lastVisibleKeyCount starts at 0,
        // the next onLayout applies the value.
        visibleKeyCount = 7 + PianoKey.prefs.getInt("PREF_VISIBLEKEY", 7);
    }

    /**
     * Notes with no key in keysByNote are ignored.
     */
    public void pressKey(int noteIndex, int velocity) {
        PianoKey key = keysByNote.get(noteIndex);
        if (key != null) {
            key.pressKey(velocity, true);
        }
    }

    /**
     * Releases the key for noteIndex, passing fromUI through; unknown notes are ignored.
     */
    public void setKeyOn(int noteIndex, boolean fromUI) {
        PianoKey key = keysByNote.get(noteIndex);
        if (key != null) {
            key.releaseKey(fromUI);
        }
    }


    /**
     * Steps one white key left unless already at key 0, then converts leftScrollKey to pixels. For
     * example, a width of 60 with left at 10 gives left 9 and scrollX 540; the overridden scrollTo
     * then recomputes right and octave.
     */
    public void scrollLeft() {
        if (leftScrollKey > 0) {
            leftScrollKey--;
            rightScrollKey--;
        }
        keyWidth = getKeyWidth();
        scrollX = keyWidth * leftScrollKey;//key wise scrolling
        scrollTo(scrollX, 0);
    }

    /**
     * One octave spans 7 key widths. For example, scrollX 1260 with width 30 gives 1260/30/7 = 6,
     * which is stored. It returns 1 without storing while the width is 0 or less.
     */
    int getCurrentOctave() {
        int firstKeyWidth = keyGroups2[0].getFirstKeyWidth();
        if (firstKeyWidth <= 0) {
            return 1;
        } else {
            return currentOctave = scrollX / (firstKeyWidth) / 7;
        }
    }

    /**
     * Counts white keys only: 7 per octave, so 49 for the default 7 octaves.
     */
    int getKeyCount() {
        return octaveCount * 7;
    }

    int getKeyWidth() {
        return keyGroups2[0].getFirstKeyWidth();
    }

    int getLeftScrollKey() {
        return leftScrollKey;
    }

    int getOctaveCount() {
        return octaveCount;
    }

    public int getPianoViewScrollX() {
        return scrollX;
    }

    /**
     * Also refreshes the cached pianoWidth, which updateScroll reads right after calling this.
     */
    int getPianoWidth() {
        keyWidth = getKeyWidth();
        pianoWidth = keyWidth * 7 * octaveCount;
        return pianoWidth;
    }

    /**
     * Gathers active notes from every group in index order, so group 0's notes come first.
     */
    public ArrayList<Integer> getPressedKeys() {
        ArrayList<Integer> pressedNotes = new ArrayList<Integer>();
        for (int i = 0; i < keyGroups2.length; i++) {
            keyGroups2[i].collectActiveNotes(pressedNotes);
        }
        return pressedNotes;
    }

    int getRightScrollKey() {
        return rightScrollKey;
    }

    public int getTouchSensitivity() {
        return touchSensitivity;
    }

    /**
     * Calls super.scrollTo, so the overridden scrollTo does not re-derive the keys set here.
     * rightScrollKey is left plus visibleKeyCount-1 with no cap at 48.
     */
    public int scrollOctaveLeft() {
        currentOctave--;
        if (currentOctave < 0) {
            currentOctave = 0;
        }
        keyWidth = getKeyWidth();
        scrollX = currentOctave * keyWidth * 7;
        super.scrollTo(scrollX, 0);
        leftScrollKey = currentOctave * 7;
        rightScrollKey = leftScrollKey + visibleKeyCount - 1;
        return scrollX;
    }

    /**
     * The intermediate scrollX values are overwritten; the final position comes from
     * scrollOctaveLeft followed by updateScroll, which steps down one octave and back up again;
     * octave 0 is reached by scrollOctaveLeft alone.
     */
    public void scrollToOctave(int workOctave) {
        keyWidth = getKeyWidth();
        scrollX = keyWidth * 7 * workOctave;
        keyWidth = getKeyWidth();
        pianoWidth = octaveCount * keyWidth * 7;
        scrollX = currentOctave * keyWidth * 7;
        // Keeps the visible keyboard area, screen width minus wheel width, from ending past the
        // piano's right edge.
        if (scrollX > pianoWidth - screenWidth + ActivityMain.getInstance().getWheelWidth()) {
            scrollX = pianoWidth - screenWidth + ActivityMain.getInstance().getWheelWidth();
        }
        super.scrollTo(scrollX, 0);
        currentOctave = workOctave;
        leftScrollKey = currentOctave * 7;
        rightScrollKey = leftScrollKey + visibleKeyCount - 1;
        // For example, with 14 visible and workOctave 3, this gives octave 2 with keys 14–27, then
        // updateScroll gives octave 3 with keys 21–34. With workOctave 6, it goes to octave 5 with
        // keys 35–48, and updateScroll snaps to keys 35–48, so it stays at octave 5.
        scrollOctaveLeft();
        if (workOctave > 0) updateScroll();
    }

    /**
     * Key 48 is the last of the 49 white keys numbered 0–48.
     */
    public void scrollRight() {
        if (rightScrollKey < 48) {
            leftScrollKey++;
            rightScrollKey++;
        }
        keyWidth = getKeyWidth();
        scrollX = keyWidth * leftScrollKey;
        scrollTo(scrollX, 0);
    }


    /**
     * Moves up one octave unless another visibleKeyCount keys past the right edge would reach 56,
     * in which case the window is pinned to end at key 48. For example, with 14 visible and right
     * at 41, 55 < 56 moves up an octave; with right at 48, 62 pins keys 35–48 at octave 5. scrollX
     * is then capped like scrollToOctave's and applied through super.scrollTo.
     */
    public int updateScroll() {
        if (rightScrollKey + visibleKeyCount >= 56) {
            rightScrollKey = 48;
            int bottomKey = 48 + 1 - visibleKeyCount;
            leftScrollKey = bottomKey;
            currentOctave = leftScrollKey / 7;
        } else {
            currentOctave++;
            if (currentOctave > octaveCount - 1) {
                currentOctave = octaveCount - 1;
            }
            leftScrollKey = currentOctave * 7;
            rightScrollKey = leftScrollKey + visibleKeyCount - 1;
        }
        keyWidth = getKeyWidth();
        scrollX = leftScrollKey * keyWidth;
        // Called to refresh pianoWidth, which the cap below reads.
        getPianoWidth();
        if (scrollX > pianoWidth - screenWidth + ActivityMain.getInstance().getWheelWidth()) {
            scrollX = pianoWidth - screenWidth + ActivityMain.getInstance().getWheelWidth();
        }
        super.scrollTo(scrollX, 0);
        return scrollX;
    }

    /**
     * Always returns false, so events still reach the children; interception is used only to
     * mirror touches to the groups.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int touchEvent = event.getAction();
        float touchSize;
        // getPressure() and getSize() with no index read pointer 0, so both branches use the first
        // pointer.
        if (PianoKey.constantPressure == 0) {
            touchSize = event.getPressure() + event.getSize();
        } else {
            touchSize = event.getSize(0);
        }

        int count = event.getPointerCount();
        Point points[] = new Point[count];
        for (int i = 0; i < count; i++) {
            // Adding scrollX turns on-screen x into content x.
            int X = scrollX + (int) event.getX(i);
            int Y = (int) event.getY(i);
            points[i] = new Point();
            points[i].set(X, Y);
        }
        // ACTION_DOWN and ACTION_POINTER_DOWN fall through to the final loop that passes the touch
        // to the groups; every other action returns inside this block.
        if (touchEvent != MotionEvent.ACTION_DOWN) {
            // Masks off the pointer index so the action can be compared against the
            // ACTION_POINTER constants.
            int pointerAction = touchEvent & MotionEvent.ACTION_MASK;
            if (pointerAction != MotionEvent.ACTION_POINTER_DOWN) {
                if (touchEvent == MotionEvent.ACTION_MOVE) {
                    for (int i = firstGroupIndex; i < lastGroupIndex; i++) {
                        if (i >= 0) keyGroups2[i].handleTouch(points, touchSize);
                    }
                }
                if (touchEvent == MotionEvent.ACTION_UP || pointerAction == MotionEvent.ACTION_POINTER_UP) {
                    for (int i = firstGroupIndex; i < lastGroupIndex; i++) {
                        if (i >= 0) keyGroups2[i].releaseAllKeys();
                    }
                }

                ArrayList<Integer> pressedKeys = getPressedKeys();
                int pressd = pressedKeys.size();
                // This check runs on each move and up event, so a held three-note chord is sent
                // again on every move.
                if (pressd == 3) {
                    ActivityMain.sendStyleChord(
                            pressedKeys.get(0),
                            pressedKeys.get(1),
                            pressedKeys.get(2)
                    );
                }
                return false;
            }
        }
        for (int i = firstGroupIndex; i < lastGroupIndex; i++) {
            if (i >= 0) keyGroups2[i].handleTouch(points, touchSize);
        }
        return false;
    }

    /**
     * Relayout runs only when the bounds changed or visibleKeyCount differs from the last applied
     * value. setVisibleKeyCount runs first so the groups get the new key width before laying out
     * their keys.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (changed || visibleKeyCount != lastVisibleKeyCount) {
            setVisibleKeyCount(visibleKeyCount);
            for (int i = 0; i < octaveCount; i++) {
                keyGroups2[i].layoutKeys(l, t, r, b);
            }
            lastVisibleKeyCount = visibleKeyCount;
        }
    }


    /**
     * Consumes events that reach the view itself and releases all keys in range when the last
     * pointer or a secondary pointer lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchEvent = event.getAction();
        if (touchEvent == MotionEvent.ACTION_UP || (touchEvent & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            for (int i = firstGroupIndex; i < lastGroupIndex; i++) {
                if (i >= 0) keyGroups2[i].releaseAllKeys();
            }
        }
        return true;
    }

    /**
     * Each pixel scroll through this override re-derives the keys by floor division. For example,
     * x 545 with width 60 and 14 visible gives left 9, right 22 and octave 1. With width 0,
     * leftScrollKey keeps its old value.
     */
    @Override
    public void scrollTo(int x, int y) {
        scrollX = x;

        int key = getKeyWidth();
        keyWidth = key;
        if (keyWidth > 0) leftScrollKey = scrollX / keyWidth;
        rightScrollKey = leftScrollKey + visibleKeyCount - 1;

        currentOctave = leftScrollKey / 7;
        super.scrollTo(x, y);
    }

    /**
     * Requires notes 0–83 all present in keysByNote; a missing entry throws NullPointerException.
     */
    public void setLabelMode(int mode) {
        for (int i = 0; i < 84; i++) {
            keysByNote.get(i).setLabelMode(mode);
        }
    }

    void setScreenHeight(int height) {
        screenHeight = height;
    }

    void setScreenWidth(int width) {
        screenWidth = width;
    }

    public void setTouchSensitivity(int sensitivity) {
        touchSensitivity = sensitivity;
        for (int i = 0; i < 84; i++) {
            keysByNote.get(i).setTouchSensitivity(sensitivity);
        }
    }

    /**
     * Key width is the view width divided by the visible key count, with 0 treated as 14; for
     * example, width 840 gives 60. The pixel scroll is recomputed for the same left key before the
     * window is capped.
     */
    public void setVisibleKeyCount(int keyCount) {
        visibleKeyCount = keyCount;
        int w = getWidth();
        if (visibleKeyCount == 0) {
            visibleKeyCount = 14;
        }
        keyWidth = w / visibleKeyCount;
        for (int i = 0; i < octaveCount; i++) {
            keyGroups2[i].applyWidth(keyWidth);
        }
        scrollX = leftScrollKey * keyWidth;
        scrollTo(scrollX, 0);
        rightScrollKey = leftScrollKey + visibleKeyCount - 1;
        // For example, 14 visible from left 40 gives right 53, so right becomes 48 and left
        // becomes 35.
        if (rightScrollKey >= 49) {
            rightScrollKey = 48;
            leftScrollKey = 49 - visibleKeyCount;
        }
    }

}
