/*
 * Hosts the on-screen piano keys in a horizontally scrolling ViewGroup of seven Octave objects and
 * keeps a map from note index to key view. init builds the octaves and applies the starting layout
 * and octave, onLayout sizes keys from the view width, and the octave scroll methods move a shared
 * scrollX offset clamped against the screen and side-panel widths. Touches are shifted by scrollX
 * and handed to the visible octaves; after each event, exactly three pressed keys are sent to
 * ActivityMain as a chord. Per-layout octave counts live in a static array that must be filled
 * before setOctaveLayout has any effect.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public final class ViewPiano extends ViewGroup
{
    /**
     * Note index to key; addKey with a repeated index replaces the map entry but still adds the
     * second view as a child.
     */
    HashMap<Integer, PianoKey> keys;
    /**
     * Width of one octave, re-read from octaves[0] before each use.
     */
    private int keyStep;
    private Octave[] octaves;
    View overlay;
    private int pianoWidth;
    private int keyWidth;
    /**
     * Octave count per layout number, shared by all instances and allocated on the first
     * setOctaveSize call.
     */
    private static int[] octaveSizes = null;
    /**
     * Last constructed view; setOctave reads the key width through it.
     */
    public static ViewPiano instance = null;
    /**
     * Half-open octave range [firstVisibleOctave, lastVisibleOctave) that receives touches.
     */
    int firstVisibleOctave = 0;
    int lastVisibleOctave = 7;
    /**
     * Mirror of the horizontal scroll offset, needed because touch mapping and clamping read it
     * instead of getScrollX.
     */
    private int scrollX = 0;
    private int screenWidth=0;
    private int octaveCount = 7;
    private int octave = 4;
    /**
     * A visibleKeyCount different from layoutKeyCount forces onLayout to redo key sizing.
     */
    private int visibleKeyCount = 0;
    private int layoutKeyCount = 0;
    private int touchSensitivity = 5;

    void setScreenWidth(int Width){
        screenWidth = Width;
    }
    void setScreenHeight(int Height){
    }
    
    public ViewPiano(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        init(context);
    }
	
    /**
     * The first argument indexes an array of ActivityMain.layoutCount entries, so it must be below
     * that count.
     */
    public static void setOctaveSize(int octave, int size)
    {
        if (octaveSizes == null)
            octaveSizes = new int[ActivityMain.layoutCount];
        octaveSizes[octave] = size;
    }
    
    public void addKey(PianoKey key)
    {
        keys.put(Integer.valueOf(key.getNoteIndex()), key);
        addView(key);
    }
    
    public Octave getOctave(int i)
    {
        if(i < 0 || i >= octaves.length)
        {
            return null;
        } else
        {
            return octaves[i];
        }
    }
    
    /**
     * Falls back to 8 for a negative index or when no sizes are registered.
     */
    public int getOctaveSize(int i)
    {
        if(i < 0 || octaveSizes == null)
        {
            return 8;
        } else
        {
            return octaveSizes[i];
        }
    }
    
    public void init(Context context)
    {
        keys = new HashMap<Integer, PianoKey>();
        // Set before setOctave below, which reads the key width through instance.
        instance = this;
        octaves = new Octave[7];

        overlay = new View(context);
        
        for(int i = 0; i < octaves.length; i++)
        {
            octaves[i] = new Octave(context, i);
            octaves[i].attachTo(this);
        }
        visibleKeyCount = 14;
        // Does nothing until setOctaveSize has registered sizes.
        setOctaveLayout(0);
        setOctave(3);
        
    }
    
    public void pressKey(int noteIndex, int velocity)
    { 	
        PianoKey pianokey = keys.get(Integer.valueOf(noteIndex));
        if(pianokey != null)
            pianokey.press(velocity,true);
    }
    
    public void setKeyActive(int noteIndex, boolean state)
    {
        PianoKey pianokey = keys.get(Integer.valueOf(noteIndex));
        if(pianokey != null)
            pianokey.setActive(state);
    }
    
    /**
     * Steps one octave left, stopping at 0; e.g. octave 2 with a 350 px octave gives octave 1 and
     * scrollX 350.
     */
    public int scrollLeftOctave()
    {
        octave--;
        if(octave < 0)
            octave = 0;
        keyStep = octaves[0].getOctaveWidth();
        scrollX = keyStep * octave;
        super.scrollTo( scrollX, 0);
        return scrollX;
    }
    
    /**
     * scrollX over the white-key width gives a white-key index, then seven white keys per octave;
     * 700 / 50 = 14, 14 / 7 = octave 2. Before keys have a width it returns 1 and leaves octave
     * alone.
     */
    int getCurrentOctave()
    {
        int octwidth = octaves[0].getKeyWidth();
        if (octwidth<=0) return 1;
        octave = (scrollX / octwidth) / 7;
        return octave;
    }
    
    int getKeyCount()
    {
        return 7*octaveCount;
    }
    
    int getKeyWidth()
    {
    	return octaves[0].getKeyWidth();
    }
    
    /**
     * Leftmost white-key index under the scroll offset, or 14 before keys have width; also updates
     * octave, e.g. 360 / 50 = 7 gives octave 1.
     */
    int getLeftScrollKey()
    {
        int kwidth = octaves[0].getKeyWidth();
        int key = 14;
        if (kwidth!=0)
            key = scrollX/kwidth;
        octave = key / 7;
        return key;
    }
    
    int getOctaveCount()
    {
        return octaveCount;
    }
    
    public int getPianoViewScrollX()
    {
        return scrollX;
    }
    
    int getPianoWidth()
    {
        // Also caches pianoWidth, which scrollRightOctave relies on.
        keyStep = octaves[0].getOctaveWidth();
        pianoWidth = keyStep * octaveCount;
        return pianoWidth;
    }
    
    public ArrayList<Integer> getPressedKeys()
    {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Walks all seven octaves, not just those in the active layout.
        for(int i = 0; i < octaves.length; i++)
            octaves[i].collectPressedKeys(list);

        return list;
    }
    
    int getRightScrollKey()
    {
        int kwidth = octaves[0].getKeyWidth();
        if (kwidth==0){
            return 14 * 2;
        }

        // Visible strip is screen width minus panel width; scrollX 700, screen 1200, panel 200,
        // key 50 gives (700 + 1000) / 50 - 1 = 33.
        int nkey = (scrollX + screenWidth - ActivityMain.getInstance().getPanelWidth())/ kwidth - 1;
        return nkey;
    }
    
    public int getTouchSensitivity()
    {
        return touchSensitivity;
    }
    
    /**
     * The final position comes from the closing scrollLeftOctave/scrollRightOctave pair; for oct 3
     * the left step gives 2 and the right step returns to 3, recomputing scrollX from the octave
     * width.
     */
    public void setOctave(int oct)
    {
        keyWidth = ViewPiano.instance.getKeyWidth();
        scrollX = (7*keyWidth)*oct;
        keyStep = octaves[0].getOctaveWidth();
        pianoWidth = octaveCount * keyStep;
        // Largest offset puts the piano's right edge at the panel edge: 2450 - 1200 + 200 = 1450.
        if (scrollX>(pianoWidth-screenWidth+ActivityMain.getInstance().getPanelWidth())) 
            scrollX = (pianoWidth-screenWidth+ActivityMain.getInstance().getPanelWidth());        
        super.scrollTo( scrollX, 0);
        octave = oct;
        scrollLeftOctave();
        scrollRightOctave();
    }
        
    public int scrollRightOctave()
    {
        octave++;
        if(octave > octaveCount - 1)
            octave = octaveCount - 1;
        keyStep = octaves[0].getOctaveWidth();
        scrollX = keyStep * octave;
        // Called only to refresh pianoWidth for the clamp below.
        getPianoWidth();
        // With a 350 px octave, octave 6 gives 2100, clamped to 1450 for a 1200 px screen and 200
        // px panel.
        if (scrollX>(pianoWidth-screenWidth+ActivityMain.getInstance().getPanelWidth())) 
            scrollX = (pianoWidth-screenWidth+ActivityMain.getInstance().getPanelWidth());        
        super.scrollTo( scrollX, 0);
        return scrollX;
        
    }
 

    // Shows the keys of the octaves used by the given layout and hides the rest.
    void setOctaveLayout(int i)
    {
        if(octaveSizes == null)
        {
            return;
        }
        else
        {
            octaveCount = octaveSizes[i];
            ArrangerKeyboardApp.getInstance().getSettings().setKeyboardLayout(i, false);
            
            // Twelve note indices per octave; with five octaves indices 0-59 are shown and 60-83
            // hidden. Every index from 0 to 83 must already be registered.
            int j = octaveCount * 12;
            for(int k = 0; k < j; k++)
                keys.get(Integer.valueOf(k)).setVisibility(View.VISIBLE);

            for(int l = j; l < 84; l++)
                keys.get(Integer.valueOf(l)).setVisibility(View.GONE);

            return;
        }
    }
    
    /**
     * Arguments are white-key indices; 7 and 33 give octaves 1 through 5 exclusive, capped at
     * octaveCount.
     */
    public void setVisibleRange(int i, int j)
    {
        firstVisibleOctave = i/ 7;
        lastVisibleOctave = j / 7 + 1;
        if(lastVisibleOctave > octaveCount && lastVisibleOctave > octaveCount) 
            lastVisibleOctave = octaveCount;
    }
    
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
   
        // Compared unmasked, so secondary-pointer down and up actions match none of the branches
        // below.
        int i = motionevent.getAction();
        // The first pointer's pressure is used for every point.
        float f = motionevent.getPressure();
        int k = motionevent.getPointerCount();
        int[] ai = new int[k];
        Point apoint[] = new Point[k];
        // Touch points are shifted by the scroll offset into piano coordinates.
        for(int i1 = 0; i1 < k; i1++)
        {
            ai[i1] = scrollX + (int)motionevent.getX(i1);
            int j1 = (int)motionevent.getY(i1);
            apoint[i1] = new Point();
            apoint[i1].set(ai[i1], j1);
        }

        if(i == MotionEvent.ACTION_DOWN)
        {
            // Every octave index in the range must be below seven, the length of octaves.
            for(int j = firstVisibleOctave; j < lastVisibleOctave; j++)
                if(j >= 0)
                    octaves[j].handleTouch(apoint, f);
            
        }
        if(i == MotionEvent.ACTION_MOVE)
        {
            for(int l = firstVisibleOctave; l < lastVisibleOctave; l++)
                if(l >= 0)
                    octaves[l].handleTouch(apoint, f);
            
        }
        if(i == MotionEvent.ACTION_UP)
            for(int k1 = firstVisibleOctave; k1 < lastVisibleOctave; k1++)
                if(k1 >= 0)
                    octaves[k1].releaseKeys();

        // Checked after every intercepted event, so a chord is sent again on each move while three
        // keys stay held.
        ArrayList<Integer> list = getPressedKeys();
        if(list.size() == 3)
            ActivityMain.sendStyleChord(list.get(0).intValue(), list.get(1).intValue(), list.get(2).intValue());
         
        // Returning false leaves events flowing to the key views.
        return false;
    }
    
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        // Key widths are set before octaves lay out keys, and layoutKeyCount is recorded so an
        // unchanged count skips this on later passes.
        if(flag || visibleKeyCount != layoutKeyCount)
        {
            setVisibleKeyCount(visibleKeyCount);
            for(int i1 = 0; i1 < octaveCount; i1++)
                octaves[i1].layoutKeys(i, j, k, l);

            ActivityMain.getInstance().onPianoLayout();
            layoutKeyCount = visibleKeyCount;
        }

        // Overlay always fills the view in local coordinates.
        overlay.layout(0, 0, k - i, l - j);
    }
    
    /**
     * Keeps scrollX in step with scrolls started outside this class.
     */
    public void scrollTo(int px, int py)
    {
        scrollX = px ;
        super.scrollTo(px, py);
    }
    
    public void setLabelMode(int a0)
    {
        // Covers all 84 keys, hidden ones included.
        for(int i = 0; i < 84; i++)
            keys.get(Integer.valueOf(i)).setLabelMode(a0);

    }
    
    public void setTouchSensitivity(int sens)
    {
        touchSensitivity = sens;
        for(int i = 0; i < 84; i++)
            keys.get(Integer.valueOf(i)).setTouchSensitivity(sens);

    }
    
    public void setVisibleKeyCount(int vkc)
    {
        visibleKeyCount = vkc;
        int ivw = getWidth();
        // Zero is replaced by 14; a 1400 px view over 14 keys gives 100 px keys, and before the
        // first layout the width, hence the key width, is 0.
        if (visibleKeyCount==0) visibleKeyCount = 14; 
        int ikw = ivw/visibleKeyCount;
        for(int i1 = 0; i1 < octaveCount; i1++)
            octaves[i1].setKeyWidth( ikw);
        
    }
}
