/*
 * Draws and plays one piano key as a ViewGroup holding a normal image, a pressed image and an
 * optional note label. The constructor turns the Note value into a semitone from 0 to 11, two note
 * names and a MIDI number built from the keyboard's octave index, then takes the bitmaps and image
 * resources for that semitone. A touch down turns pressure into a velocity and calls press, which
 * plays through the app's player and swaps the images; up or cancel calls release. layoutKey and
 * setKeyWidth place the key at the keyboard's x for its semitone, and onLayout sizes the children.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

public class PianoKey3 extends ViewGroup {

    /**
     * MIDI number played by this key, octave times 12 plus semitone; octave 4 with NOTE_A
     * (semitone 9) gives 57.
     */
    int midiNote;
    protected PianoKeyboard2 keyboard;
    protected int octave = 0;

    ImageView normalImage;
    ImageView pressedImage;
    TextView labelView;

    protected int leftMargin;
    protected int rightMargin;
    protected int keyWidth = 30;

    protected int keyHeight;

    protected Resources resources;
    protected Bitmap upBitmap;
    protected Bitmap downBitmap;
    protected Bitmap drawnUpBitmap;
    protected Bitmap drawnDownBitmap;

    protected int xOffset, xEnd;

    protected int keyRectWidth, keyRectHeight;

    protected int bitmapWidth, bitmapHeight;
    protected int hitLeft, hitRight;

    protected int keyIndex;
 // a = 9  0 => c
    protected boolean isSharp;

    protected Rect bounds;
    protected RectF boundsF;
    protected int semitone;

    protected int blackOffset;

    protected Note note;

    protected Context context;

    protected Paint fillPaint;

    protected Paint strokePaint;
    protected int leftEdge, rightEdge;

    protected PianoKey3 self;

    String noteName;
    String noteNameOctave;

    boolean showLabels;

    int spareA = 0;
    int spareB = 0;
    float spareScale = 0.5f;


    /**
     * The keyboard's octave index and its bitmaps for the semitone are read here, so they must be
     * ready first; showLabels only decides whether white keys get the label view attached.
     */
    public PianoKey3(PianoKeyboard2 keyboard, Note note, Context context, boolean showLabels) {
        super(context);

        this.showLabels = showLabels;

        // The default of 5 sits mid-scale in computeVelocity, giving a base of 10*(10-5) = 50
        // before pressure is added.
        touchSensitivity = 5;
        // maxPressure is static, so the stored maximum is read once for all keys; while the stored
        // value is 0, every new key reads the preferences again.
        if(maxPressure == 0f) {

            if(prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            }

            maxPressure = prefs.getFloat(prefMaxKeyPressureKey,0f);
        }

        self = this;

        this.keyboard = keyboard;
        this.context = context;
        this.note = note;

        fillPaint = new Paint();
        resources = context.getResources();

        isSharp = false;

        leftMargin = 0;
        rightMargin = keyWidth;
        blackOffset = 0;
        keyIndex = 0;
        fillPaint = new Paint();
        strokePaint = new Paint();
        setBackgroundColor(Color.BLACK);

        strokePaint.setColor(Color.BLUE);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Sets the semitone, noteName (shown by label mode 1) and noteNameOctave (mode 2); only
        // the five accidentals mark the key as sharp, and an unlisted value keeps semitone 0.
        switch (this.note) {
            case NOTE_C:
                semitone = 0;
                noteName = "DO";
                noteNameOctave = "C";
                break;

            case NOTE_Cd:
                isSharp = true;
                semitone = 1;
                noteName = "DO#";
                noteNameOctave = "C#";
                break;

            case NOTE_D:
                semitone = 2;
                noteName = "RE";
                noteNameOctave = "D";
                break;


            case NOTE_Dd:
                isSharp = true;
                semitone = 3;
                noteName = "RE#";
                noteNameOctave = "D#";

                break;


            case NOTE_E:
                semitone = 4;
                noteName = "Mİ";
                noteNameOctave = "E";

                break;


            case NOTE_F:
                semitone = 5;
                noteName = "FA";
                noteNameOctave = "F";

                break;


            case NOTE_Fd:
                isSharp = true;
                semitone = 6;
                noteName = "Fa#";
                noteNameOctave = "F#";

                break;


            case NOTE_G:
                semitone = 7;
                noteName = "SOL";
                noteNameOctave = "G";

                break;


            case NOTE_Gd:
                isSharp = true;
                semitone = 8;
                noteName = "SOL#";
                noteNameOctave = "G#";

                break;


            case NOTE_A:
                semitone = 9;
                noteName = "LA";
                noteNameOctave = "A";

                break;


            case NOTE_Ad:
                isSharp = true;
                semitone = 10;
                noteName = "LA#";
                noteNameOctave = "A#";

                break;


            case NOTE_B:
                semitone = 11;
                noteName = "Sİ";
                noteNameOctave = "B";
                break;

            default:
                noteName = "";
        }
        // Both names get the octave appended, so NOTE_Cd in octave 3 gives DO#3 and C#3.
        octave = this.keyboard.getOctaveIndex();

        noteName = noteName + String.valueOf(octave);
        noteNameOctave = noteNameOctave + String.valueOf(octave);


        upBitmap = this.keyboard.getNormalBitmap(semitone);
        downBitmap = this.keyboard.getPressedBitmap(semitone);
        // keyIndex is later set to this same value.
        midiNote = octave * 12 + semitone;

        if (isSharp)
            blackOffset = 0;

        drawnUpBitmap = upBitmap;
        drawnDownBitmap = downBitmap;

        normalImage = new ImageView(context);
        pressedImage = new ImageView(context);

        normalImage.setImageResource(IconCache.getPrimaryResourceId(semitone));
        pressedImage.setImageResource(IconCache.getSecondaryResourceId(semitone));

        pressedImage.setScaleType(ImageView.ScaleType.FIT_XY);
        normalImage.setScaleType(ImageView.ScaleType.FIT_XY);

        pressedImage.setPadding(0,0,0,0);
        normalImage.setPadding(0,0,0,0);

        labelView = new TextView(this.context);
        labelView.setTextSize(12);
        labelView.setTextColor(Color.BLACK);
        labelView.setText(noteName);
        labelView.setGravity(Gravity.LEFT);
        labelView.setPadding(7, 0,0,0);

        // The pressed image is added first and the normal image over it, with only one visible at
        // a time; black keys never get the label view attached.
        addView(pressedImage);
        addView(normalImage);

        if (!isSharp && showLabels)
            addView(labelView);

        normalImage.setVisibility(VISIBLE);
        pressedImage.setVisibility(GONE);

        bounds = new Rect();
        boundsF = new RectF();

        keyIndex = octave * 12 + semitone;

        // The player comes from the app singleton, so the app instance must exist before any key
        // is built.
        player = ArrangerKeyboardApp.getInstance().getKmpSamples();
    }

    AppComponent player;

    /**
     * Maps pressure to a MIDI velocity: the base 10*(10-s) plus 10*pressure*s/maxPressure gives a
     * percentage, which is scaled to 127. With s = 5 and pressure equal to maxPressure, 50 + 50 =
     * 100, giving 127; at half of maxPressure, 50 + 25 = 75, giving 127*75/100 = 95. When
     * maxPressure is 0 the result is always 127.
     */
    public static int computeVelocity(float pressure, int touchSensitivity)
    {
        int velocity = 127;
        if (maxPressure > 0f) {
            velocity = (int)(10f * pressure * touchSensitivity / maxPressure + 10*(10-touchSensitivity));
            velocity = 127 * velocity / 100;
        }
        return velocity;
    }

    /**
     * Channel and note returned by the player for the sounding note, handed back on release; -1
     * when the player gave no usable pair.
     */
    int channel = 0;
    int activeNote = -1;

    /**
     * Set from press until release, so a held key does not trigger the note again.
     */
    boolean pressed = false;

    /**
     * Plays once per hold: while pressed is set, further calls do nothing unless force clears the
     * flag first, which retriggers the sound.
     */
    public void press(int touchVelocity, boolean force)
    {

        if(force)
            pressed = false;

        if(!pressed)
        {

            pressed = true;

            int[] results = player.playNote(midiNote, touchVelocity);
            // Only a two-element result is taken as channel and note; null or any other length
            // stores -1 for both.
            if(results != null && results.length == 2) {
                channel = results[0];
                activeNote = results[1];
            }
            else{
                channel = -1;
                activeNote = -1;
            }

            // A forced retrigger can find the pressed image already showing, in which case the
            // swap is skipped.
            if(pressedImage.getVisibility() != VISIBLE) {
                pressedImage.setVisibility(VISIBLE);
                normalImage.setVisibility(GONE);
            }
        }

    }

    /**
     * The player is told to stop only when the key is held or force is set, using the stored
     * channel and note; the normal image is restored in every case, so a stray release still
     * resets the look.
     */
    void release(boolean force)
    {
        if(pressed || force) {
            pressed = false;
            player.updateVolumes(channel, activeNote);
        }

        normalImage.setVisibility(VISIBLE);
        pressedImage.setVisibility(GONE);
    }

    /**
     * The key height is the parent's height sh minus height, and black keys take 335/512 of it, so
     * 512 px becomes 335 px; the key is then placed at the keyboard's x for its semitone.
     */
    void layoutKey(int width, int height, int sw, int sh){

        // black keys are shorter than white keys
        if(!isSharp)
            keyHeight = sh - height;
        else
            keyHeight = (sh - height) * 335 / 512;

        bitmapWidth = upBitmap.getWidth();
        bitmapHeight = upBitmap.getHeight();

        keyRectWidth = keyWidth;
        keyRectHeight = keyHeight;

        bounds.set(0, 0, bitmapWidth, bitmapHeight);
        boundsF.set(0, 0, keyRectWidth, keyRectHeight);

        // Without a keyboard the key is placed at x 0.
        if(keyboard != null)
            xOffset = keyboard.getKeyX(semitone);
        else
            xOffset = 0;

        xEnd  = xOffset + keyRectWidth;

        boundsF.set(0, 0, keyRectWidth, keyHeight);

        layout(xOffset, 0, xEnd, keyHeight);
        hitRight = xOffset + leftMargin;
        hitLeft = xOffset + rightMargin;
        // After layout, xOffset and xEnd are read back from the view's actual edges.
        xOffset = getLeft();
        xEnd = getRight();
    }

    public int getNoteIndex() {
        return midiNote;
    }


    /**
     * Skips all work when the bounds are unchanged. Otherwise the key size comes from the given
     * bounds, both images are stretched over the whole key, and white keys get a 50 px label band
     * ending at 6/7 of the height, so a 350 px key gets 250 to 300.
     */
    @Override
    protected void onLayout(boolean changed, int left, int above, int right, int below) {

        if(changed == false) {
            return;
        }

        super.layout(left, above, right, below);


        keyHeight = below - above;
        keyWidth = right - left;

        bitmapWidth = upBitmap.getWidth();
        bitmapHeight = upBitmap.getHeight();

        keyRectWidth = keyWidth;
        keyRectHeight = keyHeight;

        normalImage.layout(0, 0, keyRectWidth, keyRectHeight);
        pressedImage.layout(0, 0, keyWidth, keyHeight);

        int tbot = (keyHeight * 6/7);
        int ttop = tbot-50;
        if (!isSharp)
        labelView.layout(0, ttop, keyWidth, tbot);
    }

    int velocity;

    int touchSensitivity;


    /**
     * Returns true for down, up and cancel so the key keeps receiving the gesture; other actions,
     * such as moves, return false. The action from getAction is compared as returned, without
     * masking.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        super.onTouchEvent(event);

        final int action = event.getAction();

        if((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_POINTER_DOWN)) {

            float pressure;
            // When PianoKey.constantPressure is 0 the touch size is added to the pressure; any
            // other value uses the size alone.
            if(PianoKey.constantPressure == 0)
                pressure = event.getPressure() + event.getSize();
            else
                pressure = event.getSize();

            // The raw pressure goes to PianoKey.savePressure on every down, before the velocity is
            // worked out.
            PianoKey.savePressure(context, pressure);

            if(maxPressure > 0f)
                velocity = computeVelocity(pressure, touchSensitivity);
            else
                velocity = 127;

            press(velocity, false);

            return true;
        }

        else if((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP)
                || (action == MotionEvent.ACTION_CANCEL)) {

            release(false);
            return true;
        }

        return false;
    }

    /**
     * Re-places the key with a new width at the keyboard's x for its semitone but keeps the
     * current keyHeight, so layoutKey or onLayout must have set the height first.
     */
    public void setKeyWidth(int width){

        keyWidth = width;
        keyRectWidth = width;
        boundsF.set(0, 0, width, keyHeight);

        xOffset = keyboard.getKeyX(semitone);
        xEnd = xOffset + keyRectWidth;
        layout(xOffset, 0, xEnd, keyHeight);

    }

    /**
     * Takes the neighbour's right edge at call time; it is not updated if that key moves later.
     */
    void setLeftKey(PianoKey3 key){
        leftKey = key;
        leftEdge = leftKey.getRight();
    }
    void setRightKey(PianoKey3 key){
        rightKey = key;
        rightEdge = rightKey.getLeft();
    }

    protected PianoKey3 leftKey;
    protected PianoKey3 rightKey;

    /**
     * Mode 0 hides the label, 1 shows noteName and 2 shows noteNameOctave; any other value leaves
     * it as it is.
     */
    public void setLabelMode(int mode)
    {
        if(mode == 0)
            labelView.setVisibility(GONE);

        else   if(mode == 1) {
            labelView.setText(noteName);
            labelView.setVisibility(VISIBLE);
        }
        else    if(mode == 2) {
            labelView.setText(noteNameOctave);
            labelView.setVisibility(VISIBLE);
        }
    }

     public void setTouchSensitivity(int touchSensitivity)
     {
       this.touchSensitivity = touchSensitivity;
     }

     /**
      * Shared by all keys; 0 means no stored maximum, so velocity stays 127.
      */
     public static float maxPressure;

     public static String prefMaxKeyPressureKey = "PREF_MAX_KEY_PRESSURE";

     public static SharedPreferences prefs;

}
