/*
 * Shows an accompaniment editor with six channel strips (bass, two chord parts, pad and two phrase
 * parts) under a header row holding a set dropdown and save, add, confirm, cancel and delete
 * buttons. Each strip holds an index into instrumentNames. Instrument changes picked from a strip,
 * applied from a saved set or seeded from defaults all pass through setSlotInstrument, which
 * records the index and forwards it to ActivityMain. Named sets of six indices live in a TrackList
 * stored as JSON in default shared preferences. Position 0 is the default set, which the save and
 * delete handlers refuse to overwrite or remove. setInstruments must run before applyAccSet or
 * applySelectedSlot, because both read instrumentNames.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class  AccompanimentView extends ViewGroup implements Listeners.SlotListener {
    /**
     * Set in init to the most recently constructed view; getInstance returns it, or null before
     * any view has been built.
     */
    static AccompanimentView instance;
    private ArrayDropdownView accSetSpinner;
    ImageButton saveButton, addButton;
    ImageButton confirmButton, cancelButton, deleteButton;
    private View overlay;

    EditText nameEdit;
    private TextView label;
    Context context;
    Handler handler;
    StyleAdapter instrumentAdapter;
    ArrayList<String> instrumentNames;

    /**
     * Slot positions used in slots, slotInstrIndices and defaultInstrIndices, and also the value
     * positions read from a TrackSettings in applyAccSet.
     */
    static final int BASS = 0, CHORD1 = 1, CHORD2 = 2;
    static final int PAD = 3, PHRASE1 = 4, PHRASE2 = 5;

    ChannelStrip[] slots;
    /**
     * Current instrument for each slot, as an index into instrumentNames, where 0 is the "None"
     * entry added by setInstruments; the save and confirm handlers copy this array into a set.
     */
    int[] slotInstrIndices;
    int[] defaultInstrIndices;
    /**
     * Default indices into instrumentNames. Because entry 0 is "None", index 35 names the
     * instrument at position 34 of the list passed to setInstruments, and ActivityMain receives
     * 34.
     */
    final int defaultBass = 35;
    final int defaultChord1 = 25;
    final int defaultChord2 = 3;
    final int defaultPad = 45;
    final int defaultPhrase1 = 73;
    final int defaultPhrase2 = 71;

    ChannelStrip bassSlot, chord1Slot, chord2Slot;
    ChannelStrip padSlot, phrase1Slot, phrase2Slot;
    private SharedPreferences prefs;
    private TrackList accSetList;
    private TrackSettings currentAccSet;
    String[] accSetNames;
    /**
     * Position of the active set in accSetList and in the dropdown, where 0 is the default set;
     * selectedSlot stays -1 until a strip is tapped.
     */
    int selectedAccSet = 0;
    int selectedSlot = -1;
    boolean initialized;
    /**
     * Preference key under which selectAccSet stores the chosen set position.
     */
    String prefKey = "PrefAccIndex";

    public AccompanimentView(Context context) {
        super(context);
        init(context);
    }

    public static AccompanimentView getInstance() {return instance;}

    @Override
    public void notifyInstrumentChanged(int p_iValue, int p_iMax) {
        // Ignored while no set is active.
        if(currentAccSet != null) {
            currentAccSet.setMaxValue(p_iValue, p_iMax);
        }
    }

    /**
     * Lets onLayout place the children again even when the view bounds did not change; set after
     * instrument changes.
     */
    private boolean needsLayout;

    @Override
    public void onInstrumentPicked(int p_iIndex, int p_iSlot, String p_strValue) {
        // Picking an instrument while on the default set first switches to set 1 without applying
        // its values, so the change is recorded against a set the save button accepts.
        // currentAccSet is then pointed at set 1 here, because selectAccSet with false never
        // touches it. If no set 1 exists, the selection stays at 0.
        if(selectedAccSet == 0) {
            selectAccSet(1, false);
            if(selectedAccSet == 1) {
                currentAccSet = accSetList.getTrack(1);
            }
        }
        // The shown name is read from the adapter at p_iIndex, so the strip text matches the list
        // entry the stored index refers to.
        setSlotInstrument(p_iIndex, instrumentAdapter.getItem(p_iIndex), p_iSlot);
        needsLayout = true;
    }

    public void init(Context context) {
        instance = this;
        this.context = context;
        handler = new Handler(Looper.getMainLooper());

        // The default shared preferences of the application context hold both the JSON set list
        // and the last selected set position.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        accSetSpinner = new ArrayDropdownView(context);
        saveButton = new ImageButton(context);
        addButton = new ImageButton(context);
        nameEdit = new EditText(context);
        confirmButton = new ImageButton(context);
        cancelButton = new ImageButton(context);
        deleteButton = new ImageButton(context);
        overlay = new View(this.context);
        // Six slots, one per constant from BASS to PHRASE2. slotInstrIndices starts at the
        // defaults and is edited; defaultInstrIndices keeps the defaults for seeding stored sets.
        slots = new ChannelStrip[6];
        slotInstrIndices = new int[6];
        defaultInstrIndices = new int[6];
        slotInstrIndices[BASS] = defaultBass;
        slotInstrIndices[CHORD1] = defaultChord1;
        slotInstrIndices[CHORD2] = defaultChord2;
        slotInstrIndices[PAD] = defaultPad;
        slotInstrIndices[PHRASE1] = defaultPhrase1;
        slotInstrIndices[PHRASE2] = defaultPhrase2;

        defaultInstrIndices[BASS] = defaultBass;
        defaultInstrIndices[CHORD1] = defaultChord1;
        defaultInstrIndices[CHORD2] = defaultChord2;
        defaultInstrIndices[PAD] = defaultPad;
        defaultInstrIndices[PHRASE1] = defaultPhrase1;
        defaultInstrIndices[PHRASE2] = defaultPhrase2;

        saveButton.setBackgroundResource(R.drawable.round_button);
        saveButton.setImageResource(android.R.drawable.ic_menu_save);
        confirmButton.setBackgroundResource(R.drawable.round_button);
        confirmButton.setImageResource(android.R.drawable.ic_menu_set_as);
        addButton.setBackgroundResource(R.drawable.round_button);
        addButton.setImageResource(android.R.drawable.ic_menu_add);
        cancelButton.setBackgroundResource(R.drawable.round_button);
        cancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        deleteButton.setBackgroundResource(R.drawable.round_button);
        deleteButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        saveButton.setPadding(2,2,2,2);
        confirmButton.setPadding(2,2,2,2);
        addButton.setPadding(2,2,2,2);
        cancelButton.setPadding(2,2,2,2);
        deleteButton.setPadding(2,2,2,2);
        saveButton.setScaleType(ImageView.ScaleType.FIT_XY);
        confirmButton.setScaleType(ImageView.ScaleType.FIT_XY);
        addButton.setScaleType(ImageView.ScaleType.FIT_XY);
        cancelButton.setScaleType(ImageView.ScaleType.FIT_XY);
        deleteButton.setScaleType(ImageView.ScaleType.FIT_XY);


        accSetSpinner.setText("Default Acc Set");

        label = new TextView(context);

        // The strips are added before the header controls, so in the default drawing order the
        // header children are drawn above them.
        for(int i=0; i<slots.length; i++) {
            slots[i] = new ChannelStrip(context);
            slots[i].setChannel(i, this);
            slots[i].setBackgroundResource(R.drawable.round_strip_bkg);
            addView(slots[i]);
        }

        nameEdit.setVisibility(View.GONE);
        overlay.setBackgroundColor(RgbSettings.dimOverlay);
        // The dimming overlay is a child of ArrangerPanel, not of this view, so ArrangerPanel must
        // already exist when this constructor runs; setVisibility mirrors the overlay's
        // visibility.
        ArrangerPanel.getInstance().addView(overlay);
        addView(accSetSpinner);
        addView(label);
        addView(saveButton);
        addView(addButton);
        addView(confirmButton);
        addView(nameEdit);
        addView(cancelButton);
        addView(deleteButton);

        // Start in browse mode, with the dropdown, add and delete shown and the name field,
        // confirm and cancel hidden.
        setEditMode(0);
        bassSlot = slots[0];
        chord1Slot = slots[1];
        chord2Slot = slots[2];
        padSlot = slots[3];
        phrase1Slot = slots[4];
        phrase2Slot = slots[5];

        bassSlot.setTitle("Bass");
        chord1Slot.setTitle("Chord1");
        chord2Slot.setTitle("Chord2");
        padSlot.setTitle("Pad");
        phrase1Slot.setTitle("Phrase1");
        phrase2Slot.setTitle("Phrase2");
        // Each strip tap records the slot, highlights only that strip, then selects the slot's
        // current instrument in the adapter and in the parameter panel.
        bassSlot.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSlot = BASS;
                    highlightSlot(BASS);
                    applySelectedSlot();
                }
            }
        );

        chord1Slot.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSlot = CHORD1;
                    highlightSlot(CHORD1);
                    applySelectedSlot();
                }
            }
        );

        chord2Slot.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSlot = CHORD2;
                    highlightSlot(CHORD2);
                    applySelectedSlot();
                }
            }
        );

        padSlot.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSlot = PAD;
                    highlightSlot(PAD);
                    applySelectedSlot();
                }
            }
        );

        phrase1Slot.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSlot = PHRASE1;
                    highlightSlot(PHRASE1);
                    applySelectedSlot();
                }
            }
        );

        phrase2Slot.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSlot = PHRASE2;
                    highlightSlot(PHRASE2);
                    applySelectedSlot();
                }
            }
        );

        saveButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedAccSet < 1) {
                        return; // cannot save Default Acc Set
                    }
                    // Copies the six current slot indices into the active set before the whole
                    // list is written out.
                    if(currentAccSet != null) {
                        currentAccSet.setValues(slotInstrIndices);
                    }
                    saveAccSets();
                }
            }
        );

        addButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enters naming mode; the new set is only created when confirm is tapped.
                    setEditMode(1);
                }
            }
        );

        confirmButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Naming mode ends before the name is checked, so an empty name returns the
                    // user to browse mode with only a toast.
                    setEditMode(0);
                    String name = nameEdit.getText().toString();
                    if((name == null) || (name.length() == 0)) {
                        Toast.makeText(AccompanimentView.this.context,
                                "Please enter Scale Name", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The new set takes a snapshot of the current slot indices, is appended, and
                    // becomes the selection; with sets [default, custom] it gets position 2.
                    TrackSettings pSet = new TrackSettings(name);
                    pSet.setValues(slotInstrIndices);
                    accSetList.addTrack(pSet);
                    selectedAccSet = accSetList.getTrackCount() - 1;
                    currentAccSet = pSet;
                    deleteButton.setEnabled(selectedAccSet >= 1);
                    accSetSpinner.setText(name);
                    // Saving also rebuilds the dropdown from the updated list.
                    saveAccSets();
                }
            }
        );

        cancelButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(0);
                }
            }
        );

        deleteButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an active set, position 0 is kept, the selection returns to set 0 and
                    // the dropdown text is reset; the list is then saved, which rebuilds the
                    // dropdown.
                    if (currentAccSet != null) {
                        if (selectedAccSet >= 1) { // cannot remove Default Acc Set
                            accSetList.removeTrack(currentAccSet);
                        }
                        selectedAccSet = 0;
                        currentAccSet = accSetList.getTrack(0);
                        // The spinner text resets to match the default set now selected.
                        accSetSpinner.setText(AccompanimentView.this.context.getString(R.string.default_acc_set));
                    }
                    saveAccSets();
                }
            }
        );
        // The set list must be loaded before the dropdown is built from its names.
        loadAccSets();
        refreshAccSetSpinner();
    }

    /**
     * Rebuilds the dropdown adapter from the current set names and installs the item listener
     * again, so tapping a row applies that set through selectAccSet with p_bSelect true.
     */
    public void refreshAccSetSpinner() {
        String[] accSetNames = getAccSetNames();
        if(accSetNames == null) {
            return;
        }
        ArrayList<String> items = new ArrayList<>(accSetNames.length);
        Collections.addAll(items, accSetNames);
        ArrayAdapter<String> adapter = new StringListAdapter(ActivityMain.getInstance(),
                R.layout.spinner_row, items);

        if(accSetSpinner == null) {
            return;
        }

        accSetSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        accSetSpinner.setPadding(15, 5, 5, 5);
        // Resets to the first row, then restores selectedAccSet below only while it is still in
        // range; if a shrunk list leaves it out of range, row 0 stays shown.
        accSetSpinner.setSelection(0);
        accSetSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p_iSel, long id) {
                selectAccSet(p_iSel, true);
            }
        });
        // reload last previously selected Acc Set
        if((accSetSpinner.getCount() > 0) && (selectedAccSet < accSetSpinner.getCount())) {
            accSetSpinner.setSelection(selectedAccSet);
            // Because the argument equals selectedAccSet, this call returns early and only
            // refreshes accSetNames and the delete button state.
            selectAccSet(selectedAccSet, false);
        }
    }

    void loadAccSets() {
        Gson gson = new Gson();
        // All sets are stored as one JSON string; a missing value or a null parse result falls
        // back to an empty list.
        String strSets = prefs.getString("AccSetList", "");
        accSetList = gson.fromJson(strSets, TrackList.class);
        if(accSetList == null) {
            accSetList = new TrackList();
        }

        // An empty list is seeded with two sets built from the defaults: the default set at
        // position 0 and the custom set at position 1, which onInstrumentPicked switches to.
        if(accSetList.getTrackCount() == 0) {
            TrackSettings pSet = new TrackSettings("Default Acc Set");
            pSet.setValues(defaultInstrIndices);
            accSetList.addTrack(pSet);

            String strCustom = context.getString(R.string.custom_acc_set);
            TrackSettings pDefSet = new TrackSettings(strCustom);
            pDefSet.setValues(defaultInstrIndices);
            accSetList.addTrack(pDefSet);
        }
    }

    /**
     * Returns null until loadAccSets has run.
     */
    String[] getAccSetNames() {
        if(accSetList == null) {
            return null;
        }
        return accSetList.getTrackNames();
    }

    void saveAccSets() {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String strSets = gson.toJson(accSetList);
        editor.putString("AccSetList", strSets);
        // commit writes synchronously, so the stored JSON is current before the dropdown is
        // rebuilt.
        editor.commit();
        refreshAccSetSpinner();
    }

    /**
     * Loads set p_iSel and pushes each of its six indices into the slots. Each index must be below
     * instrumentNames.size(), or get throws IndexOutOfBoundsException, so setInstruments must have
     * run first.
     */
    public void applyAccSet(int p_iSel) {
        currentAccSet = accSetList.getTrack(p_iSel);

        int iBass = currentAccSet.getValue(BASS);
        int iChord1 = currentAccSet.getValue(CHORD1);
        int iChord2 = currentAccSet.getValue(CHORD2);
        int iPad = currentAccSet.getValue(PAD);
        int iPhrase1 = currentAccSet.getValue(PHRASE1);
        int iPhrase2 = currentAccSet.getValue(PHRASE2);

        String strBass = instrumentNames.get(iBass);
        String strChord1 = instrumentNames.get(iChord1);
        String strChord2 = instrumentNames.get(iChord2);
        String strPad = instrumentNames.get(iPad);
        String strPhrase1 = instrumentNames.get(iPhrase1);
        String strPhrase2 = instrumentNames.get(iPhrase2);

        setSlotInstrument(iBass, strBass, BASS);
        setSlotInstrument(iChord1, strChord1, CHORD1);
        setSlotInstrument(iChord2, strChord2, CHORD2);
        setSlotInstrument(iPad, strPad, PAD);
        setSlotInstrument(iPhrase1, strPhrase1, PHRASE1);
        setSlotInstrument(iPhrase2, strPhrase2, PHRASE2);
    }

    /**
     * Marks the instrument in the adapter and sends its name to the parameter panel; an index
     * equal to the item count still sets the adapter position but skips the panel update.
     */
    public void selectInstrument(int p_iInstrumentIndex) {
        if(instrumentAdapter == null) {
            return;
        }
        if(p_iInstrumentIndex > instrumentAdapter.getItemCount()) {
            return;
        }
        instrumentAdapter.setSelectedPosition(p_iInstrumentIndex);
        instrumentAdapter.setSelectedPosition(p_iInstrumentIndex);
        needsLayout = true;

        if(p_iInstrumentIndex >= instrumentAdapter.getItemCount()) {
            return;
        }
        String strInstrument = instrumentAdapter.getItem(p_iInstrumentIndex);
        ParameterPanel.getInstance().setVoice(strInstrument);
    }

    public void highlightSlot(int p_iSlot) {
        for(int p=0; p<slots.length; p++) {
            slots[p].setSelected((p_iSlot == p) ? true : false);
        }
    }

    /**
     * Makes p_iSet the active set, applying its instruments only when p_bSelect is true, then
     * updates the dropdown text and stores the position under prefKey. An out-of-range position
     * only closes the dropdown, and choosing the current set again changes nothing.
     */
    public void selectAccSet(int p_iSet, boolean p_bSelect) {
        deleteButton.setEnabled(selectedAccSet >= 1);

        accSetNames = getAccSetNames();
        if(accSetNames == null || (accSetNames.length <= p_iSet)) {
            accSetSpinner.dismissDropdown();
            return;
        }
        if(selectedAccSet == p_iSet) {
            return;
        }
        if(p_bSelect) {
            applyAccSet(p_iSet);
        }
        selectedAccSet = p_iSet;
        String strAccSetName = accSetNames[p_iSet];
        accSetSpinner.setText(strAccSetName);
        // apply stores the position asynchronously, unlike saveAccSets, which commits.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKey, p_iSet);
        editor.apply();

        if(!initialized) {
            initialized = true;
        }
        accSetSpinner.setSelection(p_iSet);
        accSetSpinner.dismissDropdown();
    }

    /**
     * Records the index, shows the name on the strip, and passes index - 1 to ActivityMain, so
     * "None" at 0 becomes -1 and list entry k becomes k - 1; for example defaultChord2 = 3 sends
     * 2.
     */
    public void setSlotInstrument(int p_iIndex, String p_strValue, int p_iSlot) {
        slotInstrIndices[p_iSlot] = p_iIndex;
        slots[p_iSlot].setInstrText(p_strValue);
        if(p_iSlot == BASS) {
            ActivityMain.setAccBass(p_iIndex - 1);
        } else if(p_iSlot == CHORD1) {
            ActivityMain.setAccChord1(p_iIndex - 1);
        } else if(p_iSlot == CHORD2) {
            ActivityMain.setAccChord2(p_iIndex - 1);
        } else if(p_iSlot == PAD) {
            ActivityMain.setAccPad(p_iIndex - 1);
        } else if(p_iSlot == PHRASE1) {
            ActivityMain.setAccPhrase1(p_iIndex - 1);
        } else if(p_iSlot == PHRASE2) {
            ActivityMain.setAccPhrase2(p_iIndex - 1);
        }
    }

    /**
     * Falls back to index 0, the "None" entry, when no strip is selected (selectedSlot is -1) or
     * the stored index lies outside instrumentNames.
     */
    public void applySelectedSlot() {
        int idx = 0;
        if(selectedSlot >= 0 && selectedSlot < 6) {
            idx = slotInstrIndices[selectedSlot];
        }
        if((idx < 0) || (idx >= instrumentNames.size())) {
            idx = 0;
        }
        selectInstrument(idx);
    }

    @Override
    protected void onLayout(boolean p_bChanged, int l, int t, int r, int b) {
        boolean bChanged = p_bChanged;
        if(!bChanged & !needsLayout) {
            return;
        }

        int h = b - t;
        int w = r - l;
        int iSelectorHeight = h / 5;
        int iSlotWidth = w / 6;
        int h10 = 10;
        int iMargin = w / 800;
        int sx = iMargin, ex = iSlotWidth - iMargin;
        int sy = iMargin + iSelectorHeight + iMargin, ey = h;

        // The header controls share one row. Save and confirm overlap at the far right, add and
        // cancel sit to their left, and delete is further left; setEditMode shows only one control
        // of each pair. With w = 1200 these occupy x 1140 to 1190, 1090 to 1140 and 1040 to 1090.
        accSetSpinner.layout(h10, 10, w - iSelectorHeight - h10, iSelectorHeight);
        // The name field ends where cancel begins, since confirm and cancel are visible alongside
        // it.
        nameEdit.layout(h10, 10, w - (iSelectorHeight*2) - h10, iSelectorHeight);
        saveButton.layout(w - iSelectorHeight - h10, 10, w - h10, iSelectorHeight);
        confirmButton.layout(w - iSelectorHeight - h10, 10, w - h10, iSelectorHeight);
        addButton.layout(w - (iSelectorHeight*2) - h10, 10, w - iSelectorHeight - h10, iSelectorHeight);
        cancelButton.layout(w - (iSelectorHeight*2) - h10, 10, w - iSelectorHeight - h10, iSelectorHeight);
        deleteButton.layout(w - (iSelectorHeight*3) - h10, 10, w - (iSelectorHeight*2) - h10, iSelectorHeight);

        for(int i=0; i<slots.length; i++) {
            slots[i].layout(sx, sy, ex, ey);
            sx += (iSlotWidth + iMargin/4);
            ex += (iSlotWidth + iMargin/4);
        }

        // The overlay lives in ArrangerPanel but is given this view's bounds, which are expressed
        // in this view's parent coordinates.
        overlay.layout(l, t, r, b);
    }

    /**
     * Shows the value on the Chord1 strip; setScale and setStyle do the same for the Chord2 and
     * Pad strips.
     */
    public void setDualVoice(String p_strValue) {
        chord1Slot.setValue(p_strValue);
    }

    /**
     * Mode 0 is browse mode; any other value shows the name field, confirm and cancel in place of
     * the dropdown, add and delete.
     */
    public void setEditMode(int p_iMode) {
        if(p_iMode == 0) {
            accSetSpinner.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            accSetSpinner.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs its body only on the first call, and later lists are ignored. It prepends "None" at
     * index 0, which shifts every entry up by one, builds the adapter, hands the list to every
     * strip and seeds each slot with its default where that index exists.
     */
    void setInstruments(ArrayList<String> p_arrInstruments) {
        if((instrumentAdapter == null) && (instrumentNames == null)) // create once
        {
            instrumentNames = new ArrayList<>();
            instrumentNames.add(0, "None");
            instrumentNames.addAll(1, p_arrInstruments);
            instrumentAdapter = new StyleAdapter(context, R.layout.instrument_list_item, instrumentNames, -1);
            for(int i=0; i<slots.length; i++) {
                slots[i].setInstruments(instrumentNames);
            }
            label.bringToFront();
            ArrangerPanel.getInstance().setListChanged(true);

            needsLayout = true;
            // A default that is not below the list size is skipped; for example, 73 with only 51
            // entries leaves that slot as init set it.
            if(AccompanimentView.this.defaultBass < instrumentNames.size()) {
                setSlotInstrument(AccompanimentView.this.defaultBass, instrumentNames.get(AccompanimentView.this.defaultBass), BASS);
            }
            if(AccompanimentView.this.defaultChord1 < instrumentNames.size()) {
                setSlotInstrument(AccompanimentView.this.defaultChord1, instrumentNames.get(AccompanimentView.this.defaultChord1), CHORD1);
            }
            if(AccompanimentView.this.defaultChord2 < instrumentNames.size()) {
                setSlotInstrument(AccompanimentView.this.defaultChord2, instrumentNames.get(AccompanimentView.this.defaultChord2), CHORD2);
            }
            if(AccompanimentView.this.defaultPad < instrumentNames.size()) {
                setSlotInstrument(AccompanimentView.this.defaultPad, instrumentNames.get(AccompanimentView.this.defaultPad), PAD);
            }
            if(AccompanimentView.this.defaultPhrase1 < instrumentNames.size()) {
                setSlotInstrument(AccompanimentView.this.defaultPhrase1, instrumentNames.get(AccompanimentView.this.defaultPhrase1), PHRASE1);
            }
            if(AccompanimentView.this.defaultPhrase2 < instrumentNames.size()) {
                setSlotInstrument(AccompanimentView.this.defaultPhrase2, instrumentNames.get(AccompanimentView.this.defaultPhrase2), PHRASE2);
            }
        }
    }

    public void setScale(String p_strValue) {
        chord2Slot.setValue(p_strValue);
    }

    public void setStyle(String p_strValue) {
        padSlot.setValue(p_strValue);
    }

    public void setTempo(int p_iTempo) {
    }

    /**
     * Mirrors the visibility onto the overlay, which sits in ArrangerPanel, and raises the overlay
     * above that panel's other children when it is shown.
     */
    @Override
    public void setVisibility(int p_iVisibility) {
        super.setVisibility(p_iVisibility);
        overlay.setVisibility(p_iVisibility);
        if(p_iVisibility == VISIBLE) {
            overlay.bringToFront();
        }
    }
}
