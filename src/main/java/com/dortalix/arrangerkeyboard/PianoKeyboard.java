/*
 * Holds the twelve keys of one octave, C at index 0 to B at 11, and lets the owning editor read
 * and write each key's comma value by that index. The constructor creates every key in note order
 * with one shared PianoKeyboard2 touch handler, adds white keys before black ones, and links each
 * black key to the white keys on either side of it. onLayout splits the width into seven white
 * columns and places the five black keys in the gaps between them. setSelectedKey clears the
 * selection on every other key and pushes the chosen key's value to the ScaleEditor singleton, so
 * that editor must exist before any key is selected.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;

/** A one-octave keyboard whose keys hold comma values */
public class PianoKeyboard
extends ViewGroup
{
	/**
	 * Set by the constructor to the most recently built keyboard; getInstance returns null before
	 * any has been built.
	 */
	private static PianoKeyboard instance;

	/** Width of all seven white keys */
	protected int totalWidth;
	protected int keyboardHeight;
	
	/** An individual piano's key's width in pixels (there are 7 of them) */
	protected float keyWidth;
	protected float blackKeyWidth;
	
	/** The drawing offset of the keyboard */
	protected int keyOffsetX;
	
	protected final Context context;
	protected final Resources resources;
	protected final Rect bounds;

	protected final int keyHeightLimit;
	
	/** Up-image for each key on the keyboard */
	protected final Bitmap[] upBitmaps;
	/** Down-image for each key on the keyboard */
	protected final Bitmap[] downBitmaps;
	
	protected final double[] keyLeftEdges;
	protected final double[] keyRightEdges;
	int[] keyCommaValues;

	protected final Note[] noteNames;
	protected int[] whiteKeySemitones;

	/**
	 * Indexed by semitone, in the same order as noteNames; the order of the child views differs
	 * because white keys are added first.
	 */
	protected final PianoKey2[] keys;
	
	/**
	 * Set by setSelectedKey; setCommaValue writes only to this key and does nothing while it is
	 * null.
	 */
	PianoKey2 selectedKey;

	PianoKeyboard2 touchHandler;

	protected final Paint paint;

	ScaleKeyChangeListener scaleKeyListener;


	/** Creates the twelve keys of one octave */
	public PianoKeyboard(Context context)
	{
		super(context);
		
		setFocusable(true);
        instance = this;

		this.context = context;

		resources = context.getResources();

		keyHeightLimit = 40;
		bounds = new Rect(0, 0, totalWidth, keyboardHeight);

		upBitmaps = new Bitmap[12];
		downBitmaps = new Bitmap[12];

    	keyLeftEdges = new double[12];
    	keyRightEdges = new double[12];
    	
    	noteNames = new Note[12];
    	
    	keyCommaValues = new int[12];
    	for(int i=0; i < 12; i++)
    		keyCommaValues[i]=0;
    	
    	noteNames[0] = Note.NOTE_C;
    	noteNames[1] = Note.NOTE_Cd;
    	noteNames[2] = Note.NOTE_D;
    	noteNames[3] = Note.NOTE_Dd;
    	noteNames[4] = Note.NOTE_E;
    	noteNames[5] = Note.NOTE_F;
    	noteNames[6] = Note.NOTE_Fd;
    	noteNames[7] = Note.NOTE_G;
    	noteNames[8] = Note.NOTE_Gd;
    	noteNames[9] = Note.NOTE_A;
    	noteNames[10] = Note.NOTE_Ad;
    	noteNames[11] = Note.NOTE_B;
    	
    	whiteKeySemitones = new int[7];
    	whiteKeySemitones[0] = 0;
    	whiteKeySemitones[1] = 2;
    	whiteKeySemitones[2] = 4;
    	whiteKeySemitones[3] = 5;
    	whiteKeySemitones[4] = 7;
    	whiteKeySemitones[5] = 9;
    	whiteKeySemitones[6] = 11;
    	
    	for(int i=0; i < 12; i++)
    		if( isBlackKey(i) ) 
     		{
    			upBitmaps[i] = upBitmaps[1];
    			downBitmaps[i] = downBitmaps[1];
    		}
        
        keys = new PianoKey2[12];
        // This single handler is passed to all twelve keys.
        touchHandler = new PianoKeyboard2(this.context, 0);

    	for(int i=0; i < 12; i++)
    	{
    		keys[i] = new PianoKey2 (touchHandler, noteNames[i], context);
    		if( !isBlackKey(i) )    		
    			addView(keys[i]);
    	}
    	
    	/// black keys are added last so they lie on top of the white ones
    	for(int i=0; i < 12; i++)
    	{
    		if( isBlackKey(i) )    		
    			addView(keys[i]);
    	}

    	// Each black key becomes the right neighbour of the white key below it and the left
    	// neighbour of the white key above it. C has no left link, B has no right link, and E and
    	// F are not linked to each other, since there is no black key between them.
    	keys[0].setRightKey (keys[1]);
    	keys[2].setLeftKey (keys[1]);
    	keys[2].setRightKey (keys[3]);
    	keys[4].setLeftKey (keys[3]);
    	keys[5].setRightKey (keys[6]);
    	keys[7].setLeftKey (keys[6]);
    	keys[7].setRightKey (keys[8]);
    	keys[9].setLeftKey (keys[8]);
    	keys[9].setRightKey (keys[10]);
    	keys[11].setLeftKey (keys[10]);

        paint = new Paint();


	}

	public static PianoKeyboard getInstance()
	{
		return instance;
	}

	/**
	 * Reads the value from the key view itself, so it reflects edits made on the key; note must be
	 * 0 to 11.
	 */
	public int getKeyCommaValue(int note)
	{
		return keys[note].getCommaValue();
	}
	
	/** Given a note in an octave, determines if that note is a black key.
	  * The argument is between 0 and 11 (arbitrary base) inclusive.
	  * Returns true on a black key, false otherwise
	  */
	boolean isBlackKey(int note)
	{
		// These seven indexes match whiteKeySemitones. Any other value, including one outside 0 to
		// 11, counts as a black key.
		if( note == 0 || note == 2 || 
			note == 4 || note == 5 ||
			note == 7 || note == 9 || note == 11)
			return false;
		
		return true;
	}
	
    public void resetKeys()
    {
    	for(int i=0; i < keys.length; i++)
    	{
    		keys[i].reset();    		
    	}
    }
	
	public void setKeyCommaValue (int note, int comma)
	{
		keys[note].setCommaValue (comma);
	}	
	
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	// The division is done in integers before the float cast, so both 700 and 705 pixels give
    	// keyWidth 100, and the remaining pixels are left unused at the right.
    	float keWidth = (r-l)/7;
    	keyWidth = (float) (keWidth);
    	final int keyHeight = b-t;
    	keyOffsetX = 0;
    	blackKeyWidth = keyWidth * 2.0f / 3.0f;

    	// C to E spans three white keys holding two black keys with three equal gaps; F to B spans
    	// four white keys holding three black keys with four gaps. With keyWidth 100 the black key
    	// width is about 66.67, gap is about 55.56 and gap2 is 50. That puts C# at about 55.6 to
    	// 122.2, D# at about 177.8, F# at 350, G# at about 466.7 and A# at about 583.3.
    	float oct = (keyWidth*3.0f) ;
    	double gap = (oct - 2*blackKeyWidth)/3.0f;

    	float oct2 = (keyWidth*4.0f) ;
    	double gap2 = (oct2 - 3*blackKeyWidth)/4.0f;
    	
    	/// provisional black key edges, replaced below
    	int totalWhite = 0;
    	for(int i=0; i < 12; i++)
    	{
    		if( !isBlackKey(i) ) continue;
    		keyLeftEdges[i] = keyOffsetX+totalWhite*keyWidth;
    		keyRightEdges[i] = keyLeftEdges[i] + keyWidth;
    		totalWhite++;
    	}

    	keyLeftEdges[1] = keyOffsetX + gap;
    	keyLeftEdges[3] = keyOffsetX + keyWidth*3.0f - gap - blackKeyWidth;

    	keyLeftEdges[6] = keyOffsetX + keyWidth*3.0f + gap2;
    	keyLeftEdges[8] = keyOffsetX + keyWidth*3.0f + gap2*2.0f + blackKeyWidth;
    	keyLeftEdges[10] = keyOffsetX + keyWidth*7.0f - gap2 -blackKeyWidth;

    	keyRightEdges[1] =keyLeftEdges[1] + blackKeyWidth;
    	keyRightEdges[3] = keyLeftEdges[3] + blackKeyWidth;
    	keyRightEdges[6] = keyLeftEdges[6] + blackKeyWidth;
    	keyRightEdges[8] = keyLeftEdges[8] + blackKeyWidth;
    	keyRightEdges[10] = keyLeftEdges[10] + blackKeyWidth;
    	
    	int totalDrawn = keyOffsetX;
    	for(int i=0; i < 12; i++)
    	{
    		if( !isBlackKey(i) )
    		{
    			// White keys advance by the truncated width, so with keyWidth 100 they sit at
    			// 0–100, 100–200 and so on up to 600–700.
    			int right = (int) keyWidth + totalDrawn;
    	    	
    			keys[i].layout(totalDrawn, 0, right, keyHeight);

    			totalDrawn = right;
    		}
    		else
    		{
    			// Black keys are 353/512 of the full height, for example 353 px on a 512 px
    			// keyboard.
    			keys[i].layout((int)keyLeftEdges[i], 0, (int)(keyRightEdges[i]), (int)(keyHeight*353.0/512.0) );    			
    		}
    	}
    	// Stored so that setKeyWidth can lay the keyboard out again at the height it last had.
    	keyboardHeight = keyHeight;
    }

	public void setCommaValue(int v)
	{
		if(selectedKey != null)
			selectedKey.setCommaValue(v);
	}

	public void setKeyWidth(int newKeyWidth)
	{
        keyWidth = newKeyWidth;
        // Integer arithmetic gives three quarters of the width here, for example 50 gives 37. This
        // is not the two thirds that onLayout uses.
        blackKeyWidth = newKeyWidth * 75/100;

        totalWidth = newKeyWidth * 7;
    	for(int i=0; i < 12; i++)
    	{
    		if( !isBlackKey(i) )
    		{
    			keys[i].setKeyWidth (newKeyWidth);
    		}
    		else
    		{
    			keys[i].setKeyWidth ((int)blackKeyWidth);
    		}
    	}

    	keyOffsetX = 0;
    	
    	// layout runs onLayout, which sets keyWidth back to totalWidth/7 and blackKeyWidth to two
    	// thirds of it. The gap values computed below therefore use those values.
    	layout(0,0, totalWidth, keyboardHeight);

    	float oct = (keyWidth*3.0f) ;
    	float gap = (oct - 2*blackKeyWidth)/3.0f;

    	float oct2 = (keyWidth*4.0f) ;
    	float gap2 = (oct2 - 3*blackKeyWidth)/4.0f;
    	
    	int totalWhite = 0;
    	for(int i=0; i < 12; i++)
    	{
    		if( isBlackKey(i) ) continue;
    		keyLeftEdges[i] = keyOffsetX+totalWhite*keyWidth;
    		totalWhite++;
    	}

    	keyLeftEdges[1] = keyOffsetX + gap;
    	keyLeftEdges[3] = keyOffsetX + keyWidth*3.0f - gap - blackKeyWidth;

    	keyLeftEdges[6] = keyOffsetX + keyWidth*3.0f + gap2;
    	keyLeftEdges[8] = keyOffsetX + keyWidth*3.0f + gap2*2.0f + blackKeyWidth;
    	keyLeftEdges[10] = keyOffsetX + keyWidth*7.0f - gap2 -blackKeyWidth;

    	for(int i=0; i < 12; i++)
    	{
    		if( !isBlackKey(i) )
    		{
    			// Every key receives the bounds of the whole keyboard, with the white keys first
    			// and then the black keys.
    			keys[i].layoutKey (keyOffsetX, 0, keyOffsetX+totalWidth, keyboardHeight);
    		}
    	}
    	for(int i=0; i < 12; i++)
    	{
    		if( isBlackKey(i) ) 
    		{
    			keys[i].layoutKey (keyOffsetX, 0, keyOffsetX+totalWidth, keyboardHeight);    			
    		}
    	}
	}

	/**
	 * Stored here and handed to every key, so that a change on any key reaches the same listener.
	 */
	public void setOnScaleKeyChangeListener(ScaleKeyChangeListener l)
	{
		this.scaleKeyListener = l;
		for(int i=0; i < 12; i++)
    		keys[i].setOnScaleKeyChangeListener(l);    		
	}

	/**
	 * key must not be null, because its value is read below. Other keys are compared by reference
	 * and deselected, and the ScaleEditor seek bar then shows the selected key's value.
	 */
	public void setSelectedKey(PianoKey2 key)
	{
		selectedKey = key;
		for(int i=0; i < 12; i++)
		{
			if(selectedKey == keys[i]) continue;
			keys[i].setSelection(false);
		}

		ScaleEditor.getInstance().setCommaValue (selectedKey.getCommaValue());
	}

	@Override
	public void setVisibility(int visibility)
	{
		// Each key view's visibility is changed first, and then the keyboard's own.
		for(int i=0; i < 12; i++)
			keys[i].setVisibility(visibility);

		super.setVisibility(visibility);
	}
}
