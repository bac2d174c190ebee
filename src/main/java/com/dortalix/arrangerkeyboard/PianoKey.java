/*
 * Draws and plays one piano key as an Android view. The constructor maps the Note value to a
 * semitone and labels, takes its bitmaps and octave from the owning keyboard, and sets the note
 * number to octave * 12 + semitone. Touches, or points passed in by the keyboard, become a
 * velocity scaled against the largest pressure seen so far. pressKey then plays the note one
 * octave up through the panel's samples and may send MIDI, and the release methods lower those
 * samples' volumes. The calibration values prefs, maxKeyPressure, constantPressure and
 * lastPressure are static, so every key shares them.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

public class PianoKey extends View {

	public static SharedPreferences prefs;
	public static String maxPressureKey="PREF_MAX_KEY_PRESSURE";
	/**
	 * Largest pressure seen so far, used as the top of the velocity scale. A value of 0 means not
	 * calibrated, which gives full velocity 127.
	 */
	public static float maxKeyPressure = 0.0f;
	/**
	 * -1 means the pressure mode is not yet known. 1 means the device reports a constant pressure,
	 * so only touch size is used. 0 means pressure plus size is used.
	 */
	public static int constantPressure = -1;
	static float lastPressure =0.0f;
	protected PianoKeyboard2 keyboard;
	protected Note note;
	protected Paint paint;
	protected boolean sharp;
	protected int keyWidth, keyHeight;
	protected int rectHeight;
	protected int keyWidthDefault = 30;
	protected int keyWidthPadding, leftOffset, sharpOffset;
	protected int semitone;
	protected Bitmap normalBitmap;
	protected Bitmap pressedBitmap;
	protected int keyBitmapWidth, keyBitmapHeight;
	protected Paint strokePaint;
	protected Rect bounds;
	protected RectF drawRect;
	protected Resources resources;

	protected int octave = 0;
	protected int midiNote;
	protected PianoKey keyRef;//pointer to self
	protected Bitmap normalImage, pressedImage;	
	protected PianoKey rightKey, leftKey;
	int offsetX = 0, offsetY = 0;
	/**
	 * Sample indices returned by playNote, kept so that a release lowers the same voices. Both are
	 * -1 when playNote gave no pair.
	 */
	int sampleIndexA = 0, sampleIndexB=-1;
	float pressureScale = 0.5f;
	protected int keyX, keyRight, keyHitLeft, keyHitRight, leftNeighborRight,
			rightNeighborLeft;
	boolean keyDown = false;
	int velocity;
	String labelText = "";
	int labelMode;
	protected Context context;
	AppComponent samples;
	int noteNumber;
	boolean useTouchSize;
	int touchSensitivity;
	
	String noteLabel;
	String noteLabelShort;

	/**
	 * Maps pressure to a percentage: the pressure's share of maxKeyPressure weighted by
	 * sensitivity, plus a floor of (10 - sensitivity) * 10, then scales that to 127. Example:
	 * pressure 0.5, max 1.0 and sensitivity 5 give 25 + 50 = 75, and 75 * 127 / 100 = 95 in
	 * integer math. Sensitivity 0 always gives 127.
	 */
	public static int pressureToVelocity(float pressure, int sensitivity) {
		int velocity;

		// map velocity to keyboard sensitivity
		if(maxKeyPressure>0)
			velocity =(int) (pressure * 10f * sensitivity / maxKeyPressure + (10 - sensitivity) * 10) * 127 / 100;
		else
			velocity = 127;
		return velocity;
	}

	public static void savePressure(Context context, float newPressure) {
		// Writes only when the maximum grows or is still 0, so touches at or below the peak cause
		// no preference write.
		if (maxKeyPressure == 0f || newPressure > maxKeyPressure) {
			maxKeyPressure = newPressure;
			if (prefs == null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(context
						.getApplicationContext());
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat(maxPressureKey, maxKeyPressure);
			editor.apply();
		}
	}

	public PianoKey(PianoKeyboard2 keyboard, Note note, Context context, boolean useTouchEvent) {
		super(context);

		useTouchSize = useTouchEvent;
		touchSensitivity = 5;

		// The first key built reads the stored maximum and pressure mode, and later keys see the
		// static values already set.
		if (maxKeyPressure == 0) {
			if (prefs == null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(context
						.getApplicationContext());

			}
			maxKeyPressure = prefs.getFloat(maxPressureKey, 0);	
		}
		if (constantPressure == -1) {
			if (prefs == null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(context
						.getApplicationContext());
			}
			constantPressure = prefs.getInt("PREF_CONSTANT_PRESSURE",-1);	
		}

		keyRef = this;
		this.keyboard = keyboard;
		this.context = context;
		this.note = note;
		this.paint = new Paint();
		this.resources = context.getResources();
		this.sharp = false;
		this.leftOffset=0;
		this.keyWidthPadding=this.keyWidthDefault;
		this.sharpOffset = 0;

		this.midiNote = 0;
		this.paint = new Paint();
		this.strokePaint = new Paint();
		setBackgroundColor(0xFF000000);
		strokePaint.setColor(0xFF0000FF);
		strokePaint.setStyle(Paint.Style.STROKE);

		noteLabel = "";
		switch (this.note) {
		case NOTE_C:
			this.semitone = 0;
			noteLabel = "DO";
			noteLabelShort = "C";
			break;
		case NOTE_Cd:
			this.sharp = true;
			this.semitone = 1;
			noteLabel = "DO#";
			noteLabelShort = "C#";
			break;
		case NOTE_D:
			this.semitone = 2;
			noteLabel = "RE";
			noteLabelShort = "D";
			break;
		case NOTE_Dd:
			this.sharp = true;
			this.semitone = 3;
			noteLabel = "RE#";
			noteLabelShort = "D#";
			break;
		case NOTE_E:
			this.semitone = 4;
			noteLabel = "Mİ";
			noteLabelShort = "E";
			break;
		case NOTE_F:
			this.semitone = 5;
			noteLabel = "FA";
			noteLabelShort = "F";
			break;
		case NOTE_Fd:
			this.sharp = true;
			this.semitone = 6;
			noteLabel = "Fa#";
			noteLabelShort = "F#";
			break;
		case NOTE_G:
			this.semitone = 7;
			noteLabel = "SOL";
			noteLabelShort = "G";
			break;
		case NOTE_Gd:
			this.sharp = true;
			this.semitone = 8;
			noteLabel = "SOL#";
			noteLabelShort = "G#";
			break;
		case NOTE_A:
			this.semitone = 9;
			noteLabel = "LA";
			noteLabelShort = "A";
			break;
		case NOTE_Ad:
			this.sharp = true;
			this.semitone = 10;
			noteLabel = "LA#";
			noteLabelShort = "A#";
			break;
		case NOTE_B:
			this.semitone = 11;
			noteLabel = "Sİ";
			noteLabelShort = "B";
			break;
		default:
			break;
		}

		this.octave = this.keyboard.getOctaveIndex();
		noteLabel = noteLabel + String.valueOf(this.octave);
		noteLabelShort = noteLabelShort + String.valueOf(this.octave);
		normalBitmap = keyboard.getNormalBitmap(this.semitone);
		pressedBitmap = keyboard.getPressedBitmap(this.semitone);
		// Example: octave 4 and G (semitone 7) give 55. The sound and MIDI calls add 12, so 67 is
		// played.
		noteNumber = this.octave * 12 + this.semitone;

		if (sharp){
			this.sharpOffset=0;
		}

		this.normalImage = this.normalBitmap;
		this.pressedImage = this.pressedBitmap;
		this.bounds = new Rect();
		this.drawRect = new RectF();

		this.midiNote = this.octave * 12 + this.semitone;
	}

	/**
	 * Velocity is computed and the maximum raised before the hit test, so even a miss can raise
	 * the calibration. A key counts as hit when any point lies within its parent-relative bounds,
	 * edges included. A hit presses the key, and a miss, including an empty array, releases it.
	 */
	boolean onPointsTouched(Point points[], float pressure) {

		int viewLeft = getLeft(), viewRight = getRight(), viewTop = getTop(), viewBottom = getBottom();
		boolean inside = false;
		int velocity;
		int sensitivity = PianoView.getInstance().getTouchSensitivity();
		savePressure(context, pressure);
		if(PianoKey.maxKeyPressure>0)
			velocity = pressureToVelocity(pressure, sensitivity);
		else
			velocity = 127;

		for(int i=0;i<points.length;++i)
		{
			Point point = points[i];
			int x = point.x;
			int y = point.y;
			if (x >= viewLeft && x <= viewRight && y >= viewTop 
					&&  y <= viewBottom) {
				inside = true;
				break;
			}
		}
		if (inside)
		{
			pressKey(velocity, false);
		}
		else
		{
			releaseAll();
		}

		return inside;

	}

	public boolean isKeyDown() {
		return keyDown;
	}


	/**
	 * Checks only the key's vertical band and ignores x.
	 */
	boolean anyPointInRow(Point[] points) {
		int viewTop = getTop(), viewBottom = getBottom();
		for(int i=0;i<points.length;++i)
		{
			Point point = points[i];
			int y = point.y;
			if (y >= viewTop && y <= viewBottom)
				return true;
		}
		return false;
	}

	/**
	 * A press from the server clears keyDown first, so the note always retriggers. A local press
	 * of a key already down plays nothing and only redraws.
	 */
	public void pressKey(int velocity, boolean fromServer) {		
		samples = ArrangerPanel.getInstance().getSamples();
		if(fromServer)
			keyDown = false;
		if(keyDown==false) {

			keyDown = true;
			int[] sampleIndices = samples.playNote(noteNumber + 12, velocity);
			if (sampleIndices != null && sampleIndices.length == 2) {
				sampleIndexA = sampleIndices[0];
				sampleIndexB = sampleIndices[1];
			} else {
				sampleIndexA = -1;
				sampleIndexB = -1;
			}
			// Only local presses send MIDI note-on, and only when MIDI output is enabled.
			if(!fromServer) {
				if (BluetoothPage.midiOutEnabled)
					ActivityMain.sendNoteOn(0, noteNumber + 12, velocity);
			}
		}
		postInvalidate();

	}

	/**
	 * A server release runs even when the key is not down. A local release sends note-on with
	 * velocity 0, which MIDI treats as note-off.
	 */
	void releaseKey(boolean fromServer) {
		samples = ArrangerPanel.getInstance().getSamples();
		if (keyDown || fromServer) {
			keyDown = false;
			samples.updateVolumes(sampleIndexA, sampleIndexB);
			if(!fromServer)
			{			
				if(BluetoothPage.midiOutEnabled)
					ActivityMain.sendNoteOn(0, noteNumber+12, 0);
			}
		}
		postInvalidate(); // redraw
	}

	/**
	 * Unlike releaseKey, this acts only when the key is down and sends an explicit note-off when
	 * MIDI output is enabled.
	 */
	public void releaseAll() {
		samples = ArrangerPanel.getInstance().getSamples();
		if (keyDown ) {
			keyDown = false;
			samples.updateVolumes(sampleIndexA, sampleIndexB);
			if(BluetoothPage.midiOutEnabled)
				ActivityMain.sendNoteOff(0, noteNumber+12, 0);
		}
		postInvalidate(); // redraw
	}

	public int getNoteIndex() {
		return noteNumber;
	}

	void layoutKey(int left, int top, int right, int bottom) {

		// Sharp keys take 520/800 of the given height, e.g. 400 px gives 260. Only top and bottom
		// are used: x comes from the keyboard's position for this semitone, and the view is always
		// placed at top 0.
		if (!sharp)
			keyHeight = bottom - top;
		else
			keyHeight = (bottom - top) * 520 /800;
		keyBitmapWidth = normalBitmap.getWidth();
		keyBitmapHeight = normalBitmap.getHeight();

		keyWidth = keyWidthDefault;

		rectHeight = keyHeight;

		bounds.set(0, 0, keyBitmapWidth, keyBitmapHeight);
		drawRect.set(0, 0, keyWidth,rectHeight);
		if(keyboard!=null)
		{
			this.keyX = keyboard.getKeyX(semitone);			
		}
		else
			this.keyX=0;
		this.keyRight = keyX + keyWidth;

		drawRect.set(0, 0, keyWidth, keyHeight);
		layout(keyX, 0, keyRight, keyHeight);

		// The hit edges use leftOffset and keyWidthPadding, which stay at 0 and the initial width
		// of 30, not the current key width.
		this.keyHitLeft = keyX + leftOffset;
		this.keyHitRight = keyX + this.keyWidthPadding;

		// Reads back the edges the view actually took after layout.
		this.keyX = getLeft();
		this.keyRight = getRight();


	}

	void savePressureConstant() {
		try {
			if (prefs == null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(context
						.getApplicationContext());
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("PREF_CONSTANT_PRESSURE", constantPressure);
			editor.apply();

		}catch(Exception ex){}	
	}

	@Override
	public void onDraw(Canvas canvas) {
		int margin = 50;

		int alpha = 255;
		// Sharp keys are drawn slightly translucent, at alpha 210 of 255. The bitmap's full area
		// is scaled into drawRect.
		if (sharp) {
			alpha = 210;
		}
		paint.setAlpha(alpha);
		if (keyDown)
			canvas.drawBitmap(pressedBitmap, bounds, drawRect, paint);
		else
			canvas.drawBitmap(normalBitmap, bounds, drawRect, paint);
		// The label sits 50 px above six sevenths of the key height, e.g. a 700 px key gives 550.
		int y = keyHeight*6/7-margin;
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD ));

	
		if (keyDown)
			paint.setTextSize(18);
		else	
			paint.setTextSize(20);


		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);

		// Labels are drawn only on natural keys and only in a nonzero label mode.
		if (labelMode > 0 & !sharp) {
			canvas.drawText(labelText, canvas.getWidth() / 2, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		super.onTouchEvent(event);
		// Up, pointer-up and cancel release the key, and down and pointer-down press it. Any other
		// action, such as a move, returns false and is not consumed.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			releaseKey(false);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
		{
			// a device that keeps reporting a pressure of 1.0 only has the touch size to go by
			float pressure = event.getPressure();
			// lastPressure is shared by all keys, so two consecutive downs reading exactly 1.0,
			// even on different keys, switch to size-only mode. Any other reading after a nonzero
			// one switches back. Each switch resets the maximum, so calibration restarts in the
			// new units.
			if (pressure == 1.0f && lastPressure == 1.0) {
				if (constantPressure != 1) {
					constantPressure = 1;
					savePressureConstant();
					PianoKey.maxKeyPressure = 0;
				}
			} else if (lastPressure != 0f && constantPressure != 0) {
				constantPressure = 0;
				savePressureConstant();
				PianoKey.maxKeyPressure = 0;
			}
			lastPressure = pressure;

			float newPressure;

			// Example: pressure 0.6 and size 0.2 give 0.8 in mode 0. In size-only mode the same
			// touch gives 0.2.
			if (constantPressure == 0) {
				newPressure = event.getPressure() + event.getSize();
			} else {
				newPressure = event.getSize();
			}

			// The maximum is raised before the velocity is computed, so newPressure never exceeds
			// it and its share of the maximum stays at most 1.
			if (PianoKey.maxKeyPressure == 0f || newPressure > PianoKey.maxKeyPressure) {
				PianoKey.maxKeyPressure = newPressure;
				if (constantPressure != -1) {
					savePressure(context, newPressure);
				}
			}

			if(PianoKey.maxKeyPressure>0)
				this.velocity = pressureToVelocity(newPressure, touchSensitivity);
			else
				this.velocity = 127;
		}
			this.pressKey(this.velocity, false);

			break;
		default:
			return false;
		}

		return true;
	}

	/**
	 * Moves and resizes the view in place, using the height from the last layoutKey.
	 * keyWidthPadding, and so the hit range computed there, stays unchanged.
	 */
	public void setKeyWidth(int keyWidth) {

		this.keyWidthDefault = keyWidth;
		this.keyWidth = keyWidth;
		drawRect.set(0, 0, keyWidth, keyHeight);
		keyX = keyboard.getKeyX(semitone);					
		layout(keyX, 0, this.keyRight = keyX + keyWidth, keyHeight);
	}

	/**
	 * Mode 1 shows the solfege name and mode 2 the letter name, each with the octave appended,
	 * e.g. DO3 or C3. Any other nonzero mode keeps the previous text, while labelMode still
	 * enables drawing.
	 */
	public void setLabelMode(int mode) {
		if (mode == 0)
			labelText = "";
		else if (mode == 1)
			labelText = noteLabel;
		else if (mode == 2)
			labelText = noteLabelShort;
		labelMode = mode;
		invalidate();
	}

	/**
	 * The neighbour's edge is copied at call time, so a later layout of the neighbour does not
	 * show up here.
	 */
	void setLeftKey(PianoKey key) {

		leftKey = key;
		leftNeighborRight = key.getRight();
	}

	void setRightKey(PianoKey key) {
		rightKey = key;
		rightNeighborLeft = key.getLeft();
	}

	public void setTouchSensitivity(int sensitivity)
	{
		touchSensitivity = sensitivity;
	}
}
