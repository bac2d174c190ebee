/*
 * Models one octave of an on-screen piano as twelve PianoKey objects indexed by semitone from C,
 * where indices 0, 2, 4, 5, 7, 9 and 11 are white keys and the rest black. The constructor builds
 * the keys with shared IconCache bitmaps and links white keys to their neighbouring black keys,
 * including key 0 to key 11 of the octave on its left, taken from PianoView. applyWidth then
 * derives key widths and x positions from one white-key width, layoutKeys sets the height, and
 * handleTouch turns touch points into pressed and released keys.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

public class PianoKeyboard2 {
    protected final int defaultKeyHeight;
    protected final Note[] noteNames;
    protected final Context context;
    protected final PianoKey[] keys;
    protected final int octaveIndex; // 0 - based left octave
    /**
     * Stays 0 until layoutKeys runs, so an applyWidth call made before then lays the keys out with
     * zero height.
     */
    protected int keyHeight;
    protected final Rect bounds;
    // X position of each of the 12 keys of the octave
    protected final float[] keyPositions;
    /**
     * Indexed by semitone like keys; every black index ends up sharing the bitmaps loaded for
     * index 1.
     */
    protected final Bitmap[] normalBitmaps, pressedBitmaps ;
    protected final Paint paint;
    /**
     * Static, so one value is shared by every octave.
     */
    public static int octaveCount=3;
    protected int whiteKeyOffsets[]; // semitone indices of the white keys
    protected int octaveStartX;
    protected int octaveWidth;
    protected float whiteKeyWidth;
    protected float blackKeyWidth;
    final protected Resources resources;

    public PianoKeyboard2(Context context, int octaveIndex) {
        this.octaveIndex = octaveIndex;
        this.context=context;
        resources= this.context.getResources();

        // Built while octaveWidth and keyHeight are still 0, so it starts as an empty rectangle.
        bounds=new Rect(0,0,octaveWidth,keyHeight);
        normalBitmaps =new Bitmap[12];
        pressedBitmaps=new Bitmap[12];
        keyPositions= new float[12];
        noteNames = new Note[12];
        defaultKeyHeight = 40;
        noteNames[0]=Note.NOTE_C;
        noteNames[1]= Note.NOTE_Cd;
        noteNames[2]=Note.NOTE_D;
        noteNames[3]= Note.NOTE_Dd;
        noteNames[4]=Note.NOTE_E;
        noteNames[5]=Note.NOTE_F;
        noteNames[6]=Note.NOTE_Fd;
        noteNames[7]=Note.NOTE_G;
        noteNames[8]=Note.NOTE_Gd;
        noteNames[9]=Note.NOTE_A;
        noteNames[10]=Note.NOTE_Ad;
        noteNames[11]=Note.NOTE_B;

        // White keys take IconCache indices 0 to 6 from left to right and index 1 takes 7; the
        // loop below copies index 1's pair to the other four black keys.
        normalBitmaps[0]=IconCache.getPrimaryBitmap(0);
        pressedBitmaps[0]=IconCache.getSecondaryBitmap(0);
        normalBitmaps[2]=IconCache.getPrimaryBitmap(1);
        pressedBitmaps[2]=IconCache.getSecondaryBitmap(1);
        normalBitmaps[4]=IconCache.getPrimaryBitmap(2);
        pressedBitmaps[4]=IconCache.getSecondaryBitmap(2);
        normalBitmaps[5]=IconCache.getPrimaryBitmap(3);
        pressedBitmaps[5]=IconCache.getSecondaryBitmap(3);
        normalBitmaps[7]=IconCache.getPrimaryBitmap(4);
        pressedBitmaps[7]=IconCache.getSecondaryBitmap(4);
        normalBitmaps[9]=IconCache.getPrimaryBitmap(5);
        pressedBitmaps[9]=IconCache.getSecondaryBitmap(5);
        normalBitmaps[11]=IconCache.getPrimaryBitmap(6);
        pressedBitmaps[11]=IconCache.getSecondaryBitmap(6);
        normalBitmaps[1]=IconCache.getPrimaryBitmap(7);
        pressedBitmaps[1]=IconCache.getSecondaryBitmap(7);

        whiteKeyOffsets= new int[7];
        whiteKeyOffsets[0]=0;
        whiteKeyOffsets[1]=2;
        whiteKeyOffsets[2]=4;
        whiteKeyOffsets[3]=5;
        whiteKeyOffsets[4]=7;
        whiteKeyOffsets[5]=9;
        whiteKeyOffsets[6]=11;
        for (int i = 0; i < 12; i++) {
            if (isBlackKey(i)) {
                normalBitmaps[i] = normalBitmaps[1];
                pressedBitmaps[i] = pressedBitmaps[1];
            }
        }
        keys=new PianoKey[12];
        for (int i = 0; i < 12; i++) {
            keys[i] = new PianoKey(this, this.noteNames[i],this.context,true);
        }
        // Needs the PianoView instance for any octave after the first; if the left octave is not
        // built yet, getKeyGroup returns null and key 0 gets no left neighbour.
        if(octaveIndex >=1){
            PianoKeyboard2 leftOctave= PianoView.getInstance().getKeyGroup(octaveIndex-1);
            if(leftOctave!=null) keys[0].setLeftKey(leftOctave.getKey(11));
        }
        // Only white keys get links; key 4 has no right link and key 5 no left link, because no
        // black key sits between them.
        keys[0].setRightKey(keys[1]);
        keys[2].setLeftKey(keys[1]);
        keys[2].setRightKey(keys[3]);
        keys[4].setLeftKey(keys[3]);
        keys[5].setRightKey(keys[6]);
        keys[7].setLeftKey(keys[6]);
        keys[7].setRightKey(keys[8]);
        keys[9].setLeftKey(keys[8]);
        keys[9].setRightKey(keys[10]);
        keys[11].setLeftKey(keys[10]);



        paint = new Paint();
    }
    /**
     * Apply black and white key widths to each piano key.
     * @param whiteWidth The pixel width a white key.
     */
    public void applyWidth(int whiteWidth) {
        this.whiteKeyWidth=whiteWidth;
        // Integer arithmetic, so a white width of 30 gives a black width of 22, and 100 gives 75
        // with an octave of 700.
        this.blackKeyWidth=whiteWidth*75/100;
        this.octaveWidth=whiteWidth*7;
        for (int i = 0; i < 12; i++) {
            if(!isBlackKey(i)) {
                keys[i].setKeyWidth(whiteWidth);
            } else {
                keys[i].setKeyWidth((int) blackKeyWidth);
            }
        }
        // Calculate the x positions of the white and black keys
        this.octaveStartX= octaveIndex * octaveWidth;
        // adjust splits the span of the first three white keys into three equal gaps around two
        // black keys, and adjust2 splits the last four into four equal gaps around three. With
        // white 100 and black 75, adjust is 50 and adjust2 is 43.75, putting the black keys at 50,
        // 175, 343.75, 462.5 and 581.25 past octaveStartX.
        float adjust = (whiteKeyWidth * 3 - blackKeyWidth *2)/3;
        float adjust2 = (whiteKeyWidth * 4 - blackKeyWidth *3)/4;
        int whiteCounter=0;
        for (int i = 0; i < 12; i++) {
            if(!isBlackKey(i)) {
                keyPositions[i]=this.octaveStartX+ (whiteCounter) *whiteKeyWidth;
                whiteCounter++;
            }
        }
        keyPositions[1]=this.octaveStartX+adjust;
        keyPositions[3]=this.octaveStartX +3*whiteKeyWidth-adjust-blackKeyWidth;
        keyPositions[6]=this.octaveStartX+3*whiteKeyWidth+adjust2;
        keyPositions[8]=this.octaveStartX+3*whiteKeyWidth+(2*adjust2)+blackKeyWidth;
        keyPositions[10]=this.octaveStartX+7*whiteKeyWidth-adjust2-blackKeyWidth;

        // Each key gets the whole octave span and places itself inside it; white keys go first,
        // then black keys.
        for (int i = 0; i < 12; i++) {
            if(!isBlackKey(i)) {
                keys[i].layoutKey(this.octaveStartX,0,this.octaveStartX+octaveWidth,keyHeight);
            }
        }
        for (int i = 0; i < 12; i++) {
            if(isBlackKey(i)) {
                keys[i].layoutKey(this.octaveStartX,0,this.octaveStartX+octaveWidth,keyHeight);
            }
        }
    }
    /**
     * Appends the note index of every held key without clearing the list, so one list can gather
     * notes from several octaves.
     */
    public void collectActiveNotes(ArrayList<Integer> noteCollection) {
        for (int i = 0; i < 12; i++) {
            if (keys[i].isKeyDown())
                noteCollection.add(keys[i].getNoteIndex());
        }
    }
    public PianoKey getKey(int i){
        return keys[i];
    }
    Bitmap getNormalBitmap(int index){
        return normalBitmaps[index];
    }
    int getFirstKeyWidth(){
        return keys[0].getWidth();
    }
    /**
     * Truncates the stored float position, so 343.75 becomes 343.
     */
    int getKeyX(int index){
        return (int)(keyPositions[index]);
    }
    Bitmap getPressedBitmap(int index){
        return pressedBitmaps[index];
    }
    /**
     * White keys are added before black ones, so all black keys come later in the view's key
     * order.
     */
    void addKeysTo(PianoView view){
        for (int i = 0; i < 12; i++) {
            if(!isBlackKey(i)) {
                view.addKey(keys[i]);
            }
        }
        for (int i = 0; i < 12; i++) {
            if(isBlackKey(i)) {
                view.addKey(keys[i]);
            }
        }

    }
    /**
     * Returns false on both paths. The velocity worked out here is used only by the white-key
     * path; in the black-row path each key receives the raw pressure.
     */
    boolean handleTouch(Point[] touchPos, float touchPressure){
        boolean haveBlackKey[]= new boolean[5];
        boolean haveWhiteKey[]= new boolean[7];

        int currentTouch =PianoView.getInstance().getTouchSensitivity();
        PianoKey.savePressure(context,touchPressure);
        int velocity;
        // Velocity comes from pressure and the PianoView touch sensitivity only while
        // maxKeyPressure is positive; otherwise each press gets 127, and any larger value is
        // clamped to 127.
        if(PianoKey.maxKeyPressure>0){
            velocity= PianoKey.pressureToVelocity(touchPressure,currentTouch);
        }
        else
            velocity=127;
        if(velocity >127) velocity=127;

        // Touch in the black key row: black keys take precedence
        if(keys[1].anyPointInRow(touchPos)){
            haveBlackKey[0]=keys[1].onPointsTouched(touchPos, touchPressure);
            haveBlackKey[1]=keys[3].onPointsTouched(touchPos, touchPressure);
            haveBlackKey[2]=keys[6].onPointsTouched(touchPos, touchPressure);
            haveBlackKey[3]=keys[8].onPointsTouched(touchPos, touchPressure);
            haveBlackKey[4]=keys[10].onPointsTouched(touchPos, touchPressure);

        // Don't turn on white key notes if a playing black key is covering that octave space
        if(!haveBlackKey[0])
        keys[0].onPointsTouched(touchPos, touchPressure);
        else
            keys[0].releaseKey(false);
        // Keys 2, 7 and 9 each border two black keys and are released when either neighbour
        // sounds; keys 0, 4, 5 and 11 depend on one.
        if(!haveBlackKey[0]&&!haveBlackKey[1])
            keys[2].onPointsTouched(touchPos, touchPressure);
        else
            keys[2].releaseKey(false);
        if(!haveBlackKey[1])
            keys[4].onPointsTouched(touchPos, touchPressure);
        else
            keys[4].releaseKey(false);

            if(!haveBlackKey[2])
            keys[5].onPointsTouched(touchPos, touchPressure);
        else
            keys[5].releaseKey(false);
            if(!haveBlackKey[2]&&!haveBlackKey[3])
                keys[7].onPointsTouched(touchPos, touchPressure);
            else
                keys[7].releaseKey(false);

                if(!haveBlackKey[3]&&!haveBlackKey[4])
            keys[9].onPointsTouched(touchPos, touchPressure);
            else
                keys[9].releaseKey(false);

                if(!haveBlackKey[4])
            keys[11].onPointsTouched(touchPos, touchPressure);
        else
            keys[11].releaseKey(false);

        return false;
    }
        // No touch in the black key row, so release the black keys
        for (int i = 0; i < 12; i++) {
            if (isBlackKey(i)) keys[i].releaseKey(false);
        }
        // Find the white keys at the touch positions
        int xOffset=keys[0].getLeft();
        int octaveWidth=keys[11].getRight()-xOffset;
        for(int i=0;i<touchPos.length;i++) {
            int x=touchPos[i].x;
            int remainder=x-xOffset;
            if(x<xOffset||x>(xOffset+octaveWidth)) continue;
            int whiteKeyIndex=(7*remainder)/(octaveWidth);
            if(whiteKeyIndex<0||whiteKeyIndex>=7) continue;
            haveWhiteKey[whiteKeyIndex]=true;
            }



        // Band n presses the white key at whiteKeyOffsets[n], so bands 0 to 6 map to keys 0, 2, 4,
        // 5, 7, 9 and 11; untouched white keys go through releaseAll rather than releaseKey.
        if(haveWhiteKey[0])
            keys[0].pressKey(velocity,false);
        else
            keys[0].releaseAll();
        if(haveWhiteKey[1])
            keys[2].pressKey(velocity,false);
        else
            keys[2].releaseAll();
        if(haveWhiteKey[2])
            keys[4].pressKey(velocity,false);
        else
            keys[4].releaseAll();
        if(haveWhiteKey[3])
            keys[5].pressKey(velocity,false);
        else
            keys[5].releaseAll();
        if(haveWhiteKey[4])
            keys[7].pressKey(velocity,false);
        else
            keys[7].releaseAll();
        if(haveWhiteKey[5])
            keys[9].pressKey(velocity,false);
        else
            keys[9].releaseAll();
        if(haveWhiteKey[6])
            keys[11].pressKey(velocity,false);
        else
            keys[11].releaseAll();


        return false;
    }

    /**
     * @return true if the note is a black key.
     * @param i the key index to be tested
     */
    boolean isBlackKey(int i) {
        // Any index outside 0 to 11, such as 12 or -1, also counts as black.
        return !(i == 0 || i == 2 || i == 4 || i == 5 || i == 7 || i == 9 || i == 11);
    }
    /**
     * Hidden keys keep their old layout; the height stored afterwards is what the next applyWidth
     * uses.
     */
    void layoutKeys(int containerLeft,int containerTop,int containerRight,int containerBottom){
        for (int i = 0; i < 12; i++) {
              // layout only visible keys
              if(keys[i].getVisibility()==View.VISIBLE)
                  keys[i].layoutKey(containerLeft,containerTop,containerRight,containerBottom);
        }
        keyHeight=containerBottom-containerTop;

    }
    /**
     * Uses releaseKey(false), the same call the touch path makes for white keys blocked by a black
     * key.
     */
    void releaseAllKeys() {
        for (int i = 0; i < 12; i++) {
            keys[i].releaseKey(false);
        }
    }

    int getOctaveIndex() {
        return octaveIndex;
    }
}
