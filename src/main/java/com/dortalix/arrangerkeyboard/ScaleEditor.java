/*
 * Edits and stores tuning scales, each holding one comma offset per semitone, which are applied to
 * an embedded PianoKeyboard. The whole ScaleSetList is saved with Gson as one JSON string under
 * the "ScaleSetList" preference. If no list has been stored, 29 built-in entries are seeded.
 * Choosing a scale in the dropdown copies its offsets onto the keys; selecting a key shows its
 * value on the seek bar, and moving the seek bar writes back to that key. The save and add buttons
 * copy the key values into a scale. Indexes below 29 are treated as built-in: save refuses them
 * and delete only resets the shown name. The chosen index is stored in preferences, and the
 * scale's name is passed to ParameterPanel.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class ScaleEditor
		extends ViewGroup
		implements ScaleKeyChangeListener
{
	/**
	 * Set by the constructor. PianoKeyboard.setSelectedKey reaches the editor through this field.
	 */
	private static ScaleEditor instance;

	Context context;

	/**
	 * The preference key under which selectScale stores the chosen index.
	 */
	String scaleIndexPrefKey = "PrefScaleIndex";

	boolean scaleChanged;
	String[] scaleNames;
	ScaleSetList scaleSetList;
	SharedPreferences prefs;
	/**
	 * The seek bar value shifted into the range -9 to +9; the label shows it as "n/9".
	 */
	int commaOffset;

	PianoKeyboard keyboard;
	TextView commaLabel;
	SeekBar commaSeekBar;
	TextView titleLabel;

	ArrayDropdownView scaleSpinner;
	ImageButton saveButton;
	ImageButton addButton, confirmButton, cancelButton;
	ImageButton deleteButton;
	EditText nameEdit;

	/**
	 * Position in scaleSetList and in the dropdown. It starts at 0, so the refreshScaleList call
	 * at the end of the constructor selects index 0, which returns early because the index is
	 * unchanged, and no scale is loaded onto the keys.
	 */
	int scaleIndex;
	Scale currentScale;

	public ScaleEditor(Context context) 
	{
        super(context);

        this.context = context;
        ScaleEditor.instance = this;

    	keyboard = new PianoKeyboard(context);
    	commaLabel = new TextView(context);
    	commaSeekBar = new SeekBar(context);
    	titleLabel = new TextView(context);

    	scaleSpinner = new ArrayDropdownView(context);
    	saveButton = new ImageButton(context);

    	addButton = new ImageButton(context);
    	nameEdit = new EditText(context);
    	confirmButton = new ImageButton(context);
    	cancelButton = new ImageButton(context);
    	deleteButton = new ImageButton(context);

		// Lets the keys call onFinished here.
		keyboard.setOnScaleKeyChangeListener(this);

    	saveButton.setBackgroundResource (R.drawable.imagebutton);
    	saveButton.setImageResource(android.R.drawable.ic_menu_save);

    	confirmButton.setBackgroundResource (R.drawable.imagebutton);
    	confirmButton.setImageResource(android.R.drawable.ic_menu_set_as);

    	addButton.setBackgroundResource (R.drawable.imagebutton);
    	addButton.setImageResource(android.R.drawable.ic_menu_add);

    	cancelButton.setBackgroundResource (R.drawable.imagebutton);
    	cancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

    	deleteButton.setBackgroundResource (R.drawable.imagebutton);
    	deleteButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

        Context appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

    	Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    	titleLabel.setText(context.getString(R.string.txt_scale_mod));
    	titleLabel.setTypeface(tf);
    	titleLabel.setTextSize(12);
    	titleLabel.setGravity(Gravity.CENTER);

    	commaLabel.setTextColor(Color.WHITE);

    	this.setBackgroundColor (RgbSettings.dimOverlay);

        addView(scaleSpinner);

        addView(keyboard);

        addView(commaSeekBar);
        addView(commaLabel);

      	addView(saveButton);
      	addView(addButton);
      	addView(confirmButton);
      	addView(nameEdit);
      	addView(cancelButton);
      	addView(deleteButton);

      	confirmButton.setVisibility(View.GONE);
      	nameEdit.setVisibility(View.GONE);
      	cancelButton.setVisibility(View.GONE);
      	nameEdit.setTextSize(12);
      	nameEdit.setPadding(0, 0, 0,0);

    	// A maximum of 18 around a midpoint of 9 maps progress 0..18 to offsets -9..+9. For
    	// example, progress 12 gives +3, shown as "3/9".
    	commaSeekBar.setMax(18);
    	commaSeekBar.setProgress(9);
    	commaLabel.setText("0/9");

    	commaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    	{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
                // Only a user drag writes to the selected key. The setProgress call inside
                // setCommaValue arrives with fromUser false, so showing a key's value does not
                // write it straight back.
                if (fromUser)
                {
                	commaOffset = progress - 9;
            		keyboard.setCommaValue(commaOffset);
                }
                commaLabel.setText(commaOffset + "/9");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        saveButton.setOnClickListener(new OnClickListener() 
        {
        	@Override
			public void onClick(View v) 
        	{
        		/// built-in scales can't be overwritten
        		if (scaleIndex < 29) return;

    	        // Overwrites all twelve values of the current scale in place with the key values,
    	        // then saves the whole list.
    	        if(currentScale != null)
    	        {
    	    		for(int i=0; i < 12; i++)
    	    			currentScale.setPitchValue(i, keyboard.getKeyCommaValue(i));
    	        }
    	        saveScaleSets();
        	}
        });

        addButton.setOnClickListener(new OnClickListener()
        {
        	@Override
			public void onClick(View v)
        	{
        		setEditMode (1); /// enter name then OK
        	}
        });

        confirmButton.setOnClickListener(new OnClickListener()
        {
        	@Override
			public void onClick(View v) 
        	{
        		// Edit mode is left before the name is checked, so an empty name also closes the
        		// name field and shows the toast. The user has to press add again.
        		setEditMode (0);

        		String name = nameEdit.getText().toString();
        		if ((name == null) || (name.length() == 0))
        		{
        			Toast.makeText(context, "Please enter Scale Name", Toast.LENGTH_SHORT).show();
        			return;
        		}
    	        Scale scale = new Scale(name);

        		for(int i=0; i < 12; i++)
        			scale.setPitchValue(i, keyboard.getKeyCommaValue(i));

        		// The new scale is appended, so its index is the last one. While the seeded
        		// entries are present this index is 29 or more, which makes the scale savable and
        		// deletable.
        		scaleSetList.addPitchMap(scale);
        		scaleIndex = scaleSetList.getCount() - 1;
        		currentScale = scale;
        		deleteButton.setEnabled((scaleIndex >= 29));

        		scaleSpinner.setText (name);
        		// Saving rebuilds the dropdown, which selects scaleIndex again with load false.
        		// Because scaleIndex was already assigned above, that call returns early after
        		// updating the delete button.
        		saveScaleSets();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener()
        {
        	@Override
			public void onClick(View v)
        	{
        		setEditMode (0);
        	}
        });

        deleteButton.setOnClickListener(new OnClickListener()
        {
        	@Override
			public void onClick(View v)
        	{
				if(currentScale != null)
				{
					// Built-in entries are never removed; for them only the shown name is reset. A
					// removed user scale leaves index 0, "No Scale", selected.
					if (scaleIndex >= 29) {
						scaleSetList.removePitchMap(currentScale);
						scaleIndex = 0;
					}
					scaleSpinner.setText(context.getString(R.string.txt_no_scale_name));
				}
				// The list is saved and the dropdown rebuilt in every case, including when no
				// scale is current.
				saveScaleSets();
           }
        });

        commaLabel.setGravity (Gravity.CENTER);

    	loadScaleSets ();
    	refreshScaleList();
    }

    public static ScaleEditor getInstance() { return instance; }


	@Override
	public void onFinished()
	{
		// Called from the keys through ScaleKeyChangeListener. When a built-in scale is shown, the
		// view switches to index 1 without loading it, so the edited key values stay on the keys.
		// If index 1 is already selected, selectScale changes nothing.
		if(scaleIndex < 29)
			selectScale(1, false); /// switch to the blank scale
	}

	/**
	 * Rebuilt after every save, so added or removed names appear in the dropdown. ActivityMain's
	 * instance serves as the adapter context.
	 */
	public void refreshScaleList()
	{    	
    	String[] scaleNames = getScaleNames();

    	if (scaleNames == null) return;

    	ArrayList<String> scaleNameList = new ArrayList<String>(scaleNames.length);
    	Collections.addAll(scaleNameList, scaleNames);

		ArrayAdapter<String> aa =
				new StringListAdapter(ActivityMain.getInstance(),
						R.layout.keyspinnerlist, scaleNameList);

		if (scaleSpinner == null) return;

		scaleSpinner.setAdapter(aa);
		aa.setDropDownViewResource(R.layout.keyspinnerlist);
		scaleSpinner.setPadding(15,5,5,5);

    	scaleSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				selectScale (position, true);
			}     		  
		});

    	// Skipped when the list is empty or scaleIndex lies past its end.
    	if( (scaleSpinner.getCount() > 0) && (scaleIndex < scaleSpinner.getCount()) )
    	{
    		scaleSpinner.setSelection(scaleIndex);
			// The current index with load false only refreshes the names and the delete button,
			// so the chosen scale stays selected.
			selectScale (scaleIndex, false);
    	}
	}
	
	void loadScaleSets ()
	{		
    	String json = prefs.getString("ScaleSetList", "");
    	Gson gson = new Gson();
    	scaleSetList = gson.fromJson(json, ScaleSetList.class);
    	// If the stored preference is absent or parses to null, an empty list is created here and
    	// then seeded below.
    	if(scaleSetList == null) scaleSetList = new ScaleSetList();

    	// A stored list that is not empty is used as it is, and nothing is seeded.
    	if(scaleSetList.getCount() != 0) return;
    	
        // Order sets the indexes: 0 is "No Scale", 1 is the blank scale that onFinished falls
        // back to. The 29 entries seeded here are the ones indexes below 29 treat as built in, so
        // adding or removing one shifts that limit.
        Scale s = new Scale("No Scale");
        scaleSetList.addPitchMap(s);        

        s = new Scale(context.getString(R.string.txt_blank_scale_name));
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_G));
        // Notes that are not set keep the Scale's initial values. The "No Scale" entry, the blank
        // entry and the C entry set none.
        s.setValueForNote(Note.NOTE_B, -5);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_D));
        s.setValueForNote(Note.NOTE_B, -4);
        s.setValueForNote(Note.NOTE_C, 4);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_A));
        s.setValueForNote(Note.NOTE_E, -4);
        s.setValueForNote(Note.NOTE_F, 4);
        s.setValueForNote(Note.NOTE_A, -4);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_E));
        s.setValueForNote(Note.NOTE_E, -5);
        s.setValueForNote(Note.NOTE_A, -5);
        s.setValueForNote(Note.NOTE_B, -5);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_B));
        s.setValueForNote(Note.NOTE_Ad, 2);
        s.setValueForNote(Note.NOTE_B, -2);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_A_flat));
        s.setValueForNote(Note.NOTE_Ad, 2);
        s.setValueForNote(Note.NOTE_B, -3);
        s.setValueForNote(Note.NOTE_A, -2);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_D_flat));
        s.setValueForNote(Note.NOTE_Ad, 2);
        s.setValueForNote(Note.NOTE_B, -3);
        s.setValueForNote(Note.NOTE_F, 4);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_G_flat));
        s.setValueForNote(Note.NOTE_Dd, 2);
        s.setValueForNote(Note.NOTE_E, -3);
        s.setValueForNote(Note.NOTE_B, -4);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_F));
        s.setValueForNote(Note.NOTE_E, -5);
        s.setValueForNote(Note.NOTE_A, -5);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(2131952183));
        s.setValueForNote(Note.NOTE_F, 3);
        s.setValueForNote(Note.NOTE_Fd, -1);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(2131952184));
        s.setValueForNote(Note.NOTE_Dd, 2);
        s.setValueForNote(Note.NOTE_E, -3);
        s.setValueForNote(Note.NOTE_G, -4);
        s.setValueForNote(Note.NOTE_B, -4);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_C));
        scaleSetList.addPitchMap(s);        
        
        s = new Scale(context.getString(R.string.txt_scale_C_sharp));
        s.setValueForNote(Note.NOTE_D, -4);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(R.string.txt_scale_F_sharp));
        s.setValueForNote(Note.NOTE_E, -1);
        s.setValueForNote(Note.NOTE_F, 1);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s);     
        
        s = new Scale(context.getString(R.string.txt_scale_G_sharp));
        s.setValueForNote(Note.NOTE_E, -4);
        s.setValueForNote(Note.NOTE_F, 4);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s);  
        
        s = new Scale(context.getString(R.string.txt_scale_Em));
        s.setValueForNote(Note.NOTE_B, -5);
        scaleSetList.addPitchMap(s);        
        
        s = new Scale(context.getString(R.string.txt_scale_Bm));
        s.setValueForNote(Note.NOTE_G, 4);
        scaleSetList.addPitchMap(s); 
        
        s = new Scale(context.getString(R.string.txt_scale_F_sharp_m));
        s.setValueForNote(Note.NOTE_C, 4);
        s.setValueForNote(Note.NOTE_F, 4);
        scaleSetList.addPitchMap(s); 
        
        s = new Scale(context.getString(R.string.txt_scale_C_sharp_m));
        s.setValueForNote(Note.NOTE_E, -4);
        s.setValueForNote(Note.NOTE_F, 4);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s); 
        
        s = new Scale(context.getString(R.string.txt_scale_Am));        
        s.setValueForNote(Note.NOTE_F, 5);
        scaleSetList.addPitchMap(s);       
        
        s = new Scale(context.getString(R.string.txt_scale_Dm));
        s.setValueForNote(Note.NOTE_F, 4);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s);     
        
        s = new Scale(context.getString(R.string.txt_scale_Gm));
        s.setValueForNote(Note.NOTE_C, 4);
        s.setValueForNote(Note.NOTE_F, 4);
        s.setValueForNote(Note.NOTE_B, -4);
        scaleSetList.addPitchMap(s);  
        
        s = new Scale(context.getString(R.string.txt_scale_Cm));
        s.setValueForNote(Note.NOTE_E, -4);
        s.setValueForNote(Note.NOTE_F, 4);
        s.setValueForNote(Note.NOTE_B, -1);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(2131952187));
        s.setValueForNote(Note.NOTE_C, 4);
        s.setValueForNote(Note.NOTE_B, -5);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(2131952186));
        s.setValueForNote(Note.NOTE_C, 4);
        s.setValueForNote(Note.NOTE_F, 1);
        s.setValueForNote(Note.NOTE_G, 4);
        s.setValueForNote(Note.NOTE_B, -4);
        scaleSetList.addPitchMap(s);
        
        s = new Scale(context.getString(2131952190));
        s.setValueForNote(Note.NOTE_C, 4);
        s.setValueForNote(Note.NOTE_F, 4);
        s.setValueForNote(Note.NOTE_B, -4);
        scaleSetList.addPitchMap(s);

        s = new Scale(context.getString(R.string.txt_scale_F_sharp_m_H));
        s.setValueForNote(Note.NOTE_C, 4);
        s.setValueForNote(Note.NOTE_F, 1);
        s.setValueForNote(Note.NOTE_G, 4);
        s.setValueForNote(Note.NOTE_B, -4);
        scaleSetList.addPitchMap(s);       
	}

	/**
	 * Puts the current scale's offsets back onto the keys.
	 */
	public void refreshKeys()
	{
		loadScale(scaleIndex);
	}

	public void resetKeys ()
	{
		keyboard.resetKeys();
	}
	
	void saveScaleSets()
	{
		// commit writes the preference synchronously before the dropdown is rebuilt.
		SharedPreferences.Editor edit = prefs.edit();

    	Gson gson = new Gson();
    	String json = gson.toJson(scaleSetList);
    	edit.putString("ScaleSetList", json);
    	edit.commit();
    	
    	refreshScaleList ();
	}
	
	/**
	 * index must be valid in scaleSetList. The method writes all twelve key values and makes that
	 * scale the one that the save button overwrites.
	 */
	public void loadScale (int index)
	{
    	currentScale = scaleSetList.getPitchMap(index);
    	
    	for(int i=0; i < 12; i++)
    	{
    		int v = currentScale.getPitchValue(i);
    		keyboard.setKeyCommaValue(i, v);
    	}
	}

	/**
	 * The delete button is enabled from scaleIndex as it is on entry. An index beyond the names
	 * only closes the dropdown, and the current index returns early without reloading the keys.
	 * Otherwise the scale is optionally loaded, then recorded, shown, passed on by name and stored
	 * through apply, which writes asynchronously.
	 */
	public void selectScale(int index, boolean load)
	{
		deleteButton.setEnabled (scaleIndex >= 29);

    	scaleNames = getScaleNames();

		if ((scaleNames == null) || (scaleNames.length <= index))
		{
			scaleSpinner.dismissDropdown();
			return;
		}
		if (this.scaleIndex == index)
			return;

		if (load)
			loadScale (index);

		this.scaleIndex = index;
		String scaleName = scaleNames[this.scaleIndex];

		scaleSpinner.setText(scaleName);

		ParameterPanel.getInstance().setScale (scaleName);

		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putInt(scaleIndexPrefKey, index);
		prefEditor.apply();

		if (!scaleChanged)
		{
			scaleChanged = true;
		}
		scaleSpinner.setSelection(index);
		scaleSpinner.dismissDropdown();
	}

	String[] getScaleNames()
	{
    	if(scaleSetList == null) return null;
    	return scaleSetList.getNames();
	}

	/**
	 * Mode 0 shows the dropdown, add and delete; any other value shows the name field, cancel and
	 * confirm. The save button is not touched; confirm has the same bounds as save and is added
	 * after it, so it is drawn over save.
	 */
	public void setEditMode(int mode)
	{
		if(mode == 0)
		{
      	 	scaleSpinner.setVisibility (View.VISIBLE);
      	 	nameEdit.setVisibility(View.GONE);
      	 	cancelButton.setVisibility (View.GONE);
      	 	confirmButton.setVisibility (View.GONE);
      	 	addButton.setVisibility (View.VISIBLE);
      	 	deleteButton.setVisibility (View.VISIBLE);
		}
		else
		{
         	scaleSpinner.setVisibility (View.GONE);
      	 	nameEdit.setVisibility(View.VISIBLE);
      	 	cancelButton.setVisibility (View.VISIBLE);
      	 	confirmButton.setVisibility (View.VISIBLE);
      	 	addButton.setVisibility (View.GONE);
      	 	deleteButton.setVisibility (View.GONE);
		}
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {    	
    	// The children are laid out again only when this view's bounds change.
    	if (!changed) return;

       	final int w = r - l;
       	final int h = b - t;
       	
       	final int sp = 10;
       	// The top quarter holds the row of controls, the keyboard fills the middle half and the
       	// seek bar fills the bottom quarter. For w=800 and h=400: the dropdown spans x 10–490,
       	// delete 490–590, add 590–690 and save 690–790, all at y 10–100. The keyboard spans y
       	// 100–300 and the seek bar y 300–400.
       	final int splitX = h * 3 / 4;
       	final int L = sp;
       	final int R = w - sp;
       	final int H = h / 4;

       	/// top row: scale list or name field, then the buttons
       	int c;
       	c = w - H * 3;
       	scaleSpinner.layout(L, sp, c - sp, H);
       	c = w - H * 2;
		nameEdit.layout(L, sp, c - sp, H);
		saveButton.layout(R - H, sp, R, H);
		confirmButton.layout(R - H, sp, R, H);
		addButton.layout(c - sp, sp, R - H, H);
		cancelButton.layout(c - sp, sp, R - H, H);
		deleteButton.layout(c - H - sp, sp, c - sp, H);

      	keyboard.layout(L, H, R, splitX);
      	commaSeekBar.layout(L, splitX, R, h);
      	commaLabel.layout(L, splitX, w - h - sp, h);
    }

    /**
     * Called when a key is selected, with that key's value, which is expected to lie between -9
     * and 9. commaOffset is set before setProgress so that the listener, which runs with fromUser
     * false, shows the same number.
     */
    public void setCommaValue (int commaValue)
    {
    	this.commaOffset = commaValue;
    	commaSeekBar.setProgress(9 + commaValue);
    	commaLabel.setText(commaOffset + "/9");
    }
}
