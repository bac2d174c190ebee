/*
 * Builds the arranger keyboard's main control surface as one RelativeLayout. It creates every
 * button, label, knob and slider in code, wires their click handlers, and places them by hand in
 * onLayout around a central PageController menu. Most clicks flip the selected state of related
 * buttons, switch the active sample set (main, SF2 or KMP) through sampleFileType, and pass work
 * on to ActivityMain, StyleManager, PianoView and the style and soundfont list views. Preset
 * sections play on an RxJava I/O thread, while recording blink, song position and volume fades run
 * on java.util.Timer threads and return through runOnUi before touching views. A persisted click
 * counter and arranger tokens decide when non-PRO users see token, upgrade or ad dialogs.
 */
package com.dortalix.arrangerkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public final class ArrangerPanel extends RelativeLayout
        implements Listeners.ColorChangeListener{
    /**
     * Set by the constructor, so getInstance returns the most recently built panel, or null before
     * any panel exists.
     */
    private static ArrangerPanel instance;
    private Button presetButton1;
    private Button presetButton2;
    private Button presetButton3;
    private Button presetButton4;
    private Button presetButton5;
    private Button presetButton6;
    private Button presetButton7;
    private Button presetButton8;
    private Button presetButton9;
    private Button presetButton10;
    private Button presetButton11;
    private Button presetButton12;
    private Button presetButton13;
    private Button presetButton14;
    private Button presetButton15;
    private int layoutWidth;
    private PageController menuPanel;
    private ImageButton styleWebButton;
    private ImageButton overdubButton;
    private ImageButton octaveUpButton;
    private ImageButton nextMenuButton;
    private ImageButton prevMenuButton;
    private ImageButton recordButton;
    private ImageButton recordStartButton;
    private ImageButton recordStopButton;
    private ImageButton puzzleButton;
    private ImageButton cueButton;
    private ImageButton clearButton;
    private ImageButton playButton;
    private ImageButton scrollLeftButton;
    private ImageButton octaveDownButton;
    private ImageButton scrollRightButton;
    private ImageButton playSongButton;
    private ImageButton stopSongButton;
    private ImageButton sampleInfoButton;
    private ImageButton infoButton;
    private ImageButton helpButton;
    private ImageButton bluetoothButton;
    private ImageButton kitCycleButton;
    private Button dualButton;
    private AppCompatButton mainSamplesButton;
    private AppCompatButton kmpButton;
    private AppCompatButton sf2Button;
    private AppCompatButton voiceButton;
    private AppCompatButton drumButton;
    private AppCompatButton worldButton;
    private AppCompatButton orientButton;
    private AppCompatButton userButton;
    private Button accButton;
    private AppCompatButton noAccButton;
    private AppCompatButton kitButton;
    private AppCompatButton sf2BankButton;
    private AppCompatButton sf2DirButton;
    private AppCompatButton kmpDirButton;
    private Button chordButton;
    private AppCompatButton sf2KitButton;
    private AppCompatButton styleDirButton;
    Button tokenButton;
    private Button upgradeButton;
    /**
     * Holds presetButton1 to presetButton15 in order, so index i is both the section slot passed
     * to playPresetSlot(i) and the index that setPresetSelected and refreshVariationButtons use.
     */
    private Button[] presetButtons;
    /**
     * Read from LicenseManager.isBilled when the views are built, and read again by
     * consumeTokenIfAvailable and the style web button; it decides whether support views, token
     * dialogs and ads appear.
     */
    private boolean proUser;
    private final Context context;

    /**
     * Mirrors the click count persisted through ConsentManager2; onUsageTick reloads the stored
     * value first, so a value written by setButtonClickCount is replaced on the next tick.
     */
    int buttonClickCount = 0;

    /**
     * Width handed out by getListWidth; it starts at 200 and onLayout recomputes it as menuLeft
     * minus three rowHeight8 units.
     */
    int listWidth;
    private KeyboardView scrollKeyboard;
    /**
     * recordTimer drives the record icon blink every 500 ms and songTimer polls the song position
     * every 500 ms; each handler cancels the old timer before it makes a new one.
     */
    Timer recordTimer;
    TimerTask recordTask;
    Timer songTimer;
    TimerTask songTask;

    private ImageButton fadeInButton;
    private ImageButton fadeOutButton;
    /**
     * Each fade button refuses to start while its own timer exists, and it cancels the other fade
     * instead of starting. restoreVolumeTimer brings the volume back to full 1.5 s after a
     * fade-out reaches zero.
     */
    Timer fadeInTimer;
    Timer fadeOutTimer;
    Timer restoreVolumeTimer;
    private final Handler backgroundHandler;
    /**
     * Both handlers post to the main looper; onSampleFileChosen uses uiHandler so its list reloads
     * run there.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Handler uiHandler = new Handler(Looper.getMainLooper());
    String recordPath;
    private ImageButton logoButton;
    private ImageButton supportButton;
    private View backgroundView;
    private View overlayView;
    /**
     * Fixed at 2 in the constructor and passed to menuPanel.setComma.
     */
    private final int commaMode;
    /**
     * Current menu option, kept within 0..10 by nextMenuOption and previousMenuOption; several
     * handlers first read it back from menuPanel.getMenuOption.
     */
    private int menuOption;
    boolean pending = false;
    /**
     * When true, onLayout lays the children out again even though the size did not change;
     * onLayout then clears it.
     */
    boolean listChanged = false;
    /**
     * Shared between the fade handlers and their timer threads: 1.0 is full volume and 0.0 is
     * silence, stepped by 0.025 every 100 ms.
     */
    float fadeVolume = 1.0f;
    /**
     * Alpha used to dim the styled buttons, the tempo knob and the transport icons.
     */
    float dimAlpha = 0.80f;
    /**
     * StyleManager instances for style types 0, 1 and 2; they are fetched again from
     * StyleManager.getInstance each time they are used.
     */
    private StyleManager presetSlot1;
    private StyleManager presetSlot2;
    private StyleManager presetSlot3;
    /**
     * Picks which StyleManager plays the preset sections: 0 orient, 1 world, 2 user, as the style
     * buttons set it; the panel starts on 1.
     */
    int styleType = 1;
    /**
     * Static, so all panels share it; createAllViews decodes it again from the background drawable
     * each time it runs.
     */
    public static Bitmap backgroundBitmap; // Cached background

    TextView pitchbendLabel;
    TextView introLabel;
    TextView fillInLabel;
    TextView variationLabel;
    TextView endingLabel;

    private final SharedPreferences preferences;
    /**
     * Flipped on every blink tick to switch the record icon's tint.
     */
    boolean blinkOn = true;

    /**
     * Number of piano keys to show; setVisibleKeys keeps it at 7 or more, and the constructor
     * seeds it with the saved PREF_VISIBLEKEY value plus 7.
     */
    private int visibleKeyCount;

    private ImageButton musicBrowserButton;
    private WheelSlider wheelSlider;
    TempoKnob tempoKnob;
    /**
     * Built-in drum kit 0, 1 or 2, which setKit maps to Kit1.sf2, Kit2.sf2 and Kit3.sf2.
     */
    private int kitIndex = 0;
    /**
     * File browser returned by the non-dual ArrangerPanel2 when switchToKmp runs.
     */
    private KmpFileAdapter pendingLoad;
    /**
     * One enable flag per preset button, null until setVariationExist supplies the array.
     */
    private boolean[] variationEnabled;
    private final int keyCountLimit = 44;
    /**
     * True from the record start press until stopRecording; while true, onUsageTick does not offer
     * the earn-token dialog.
     */
    boolean recording = false;
    int baseSize = 40;

    public static ArrangerPanel getInstance()
    {
        return instance;
    }

    /**
     * These field initializers run before the constructor body, so the three sample sets are
     * fetched from the application once per panel; getSamples chooses among them by
     * sampleFileType.
     */
    AppComponent mainSamples = ArrangerKeyboardApp.getInstance().getMainSamples();
    AppComponent sf2Samples = ArrangerKeyboardApp.getInstance().getSf2Samples();
    AppComponent kmpSamples = ArrangerKeyboardApp.getInstance().getKmpSamples();

    /**
     * The play button sets it to the opposite of the current song state, which makes it the
     * play-or-pause request sent to setPlayingUriAudioPlayer.
     */
    private boolean wasSongPlaying = false;
    boolean loaded;

    /**
     * When true, selectInstrument ignores every request.
     */
    boolean selectionLocked = false;

    /**
     * Index of the current instrument in the active sample set; selectInstrument skips a request
     * that matches it, and selectInstrumentMode treats -1 as unset.
     */
    private int selectedInstrument = 0;

    /**
     * Instrument of the dual layer, or -1 while none has been chosen; setDualSelected selects it
     * again in the dual list.
     */
    private int dualInstrument = -1;

    /**
     * KMP file passed to kmpSamples.setKmp when an instrument is chosen in KMP mode; dualKmpFile
     * does the same job for the dual layer.
     */
    File kmpFile;
    private File dualKmpFile;

    /**
     * Active sample set; it stays NONE only until bindClickListeners sets MAIN_FILE at its end.
     */
    KeyboardFileType sampleFileType = KeyboardFileType.NONE;

    /**
     * Gives a text button the shared bold white style and a provisional 13 px tall MATCH_PARENT
     * layout; onLayout sets the real bounds later. The top padding builds on the button's current
     * value: with a current padding of 12, an ordinary button gets 22 and the token button gets
     * 12*2/3 = 8. Because it builds on the current value, a second call on the same button shifts
     * the padding again.
     */
    private void applyButtonStyle(Button button, String text) {
        int topPadding = button.getPaddingTop() ;
        if(button != tokenButton) {
            topPadding += 10;
            button.setPaddingRelative(0, topPadding, 0, 0);
        } else {
            topPadding = topPadding*2/3;
            button.setPaddingRelative(0, topPadding, 0, 0); // Smaller top padding for the token button
        }
        button.setTextSize(8);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(Color.WHITE);
        button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        button.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,13));
        button.setText(text);
        button.setAlpha(dimAlpha);

    }

    /**
     * Sets instance before the views are built, so getInstance already returns this panel to any
     * code that runs during createAllViews. Pitch bend range is set to 2 for all sample sets
     * before anything else is created.
     */
    public ArrangerPanel(Context context)
    {
        super(context);
        this.context = context;
        backgroundHandler = new Handler();
        IconCache.getInstance(context);
        instance = this;
        loaded = false;
        commaMode = 2;
        listWidth = 200;
        AppComponent.setBendRange(2);

        menuOption = 0;
        // The preferences come from ActivityMain's application context, so
        // ActivityMain.getInstance must return an activity before a panel is constructed.
        preferences = PreferenceManager.getDefaultSharedPreferences(ActivityMain.getInstance().getApplicationContext());
        int preferredVisibleKeys = preferences.getInt("PREF_VISIBLEKEY", 7);
        // With the default saved value of 7 this gives 14 visible keys; setVisibleKeys later
        // enforces the minimum of 7 and the piano's key count.
        visibleKeyCount = preferredVisibleKeys + 7;
        createAllViews();

        pressTimes = new long[2];
        releaseTimes = new long[2];
        holdTimes = new long[2];
        repeatTimes = new long[2];
    }

    private static void ignoreError(Throwable throwable) throws Throwable {
    }

    /**
     * Plays one style section without blocking the UI: the StyleManager call runs on the RxJava
     * I/O scheduler and the button highlight is updated on the main thread. checkSlotLoaded
     * catches exceptions and returns false, so a failure normally arrives as a false result, which
     * clears every preset highlight.
     */
    @SuppressLint("CheckResult")
    void playPresetSlot(int slotIndex) {
            loadSlotSingle(slotIndex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            success -> setPresetSelected(slotIndex, success),
                            throwable -> ignoreError(throwable)
                    );

    }

    @NonNull
    private Single<Boolean> loadSlotSingle(int slotIndex) {
        // fromCallable delays the call until subscription, so nothing plays until playPresetSlot
        // subscribes.
        return Single.fromCallable(() -> checkSlotLoaded(slotIndex));
    }

    /**
     * Uses the StyleManager of the current styleType, so the same slot index plays a section of
     * whichever style family was chosen last. Returns the result of playSection, or false when it
     * throws.
     */
    private Boolean checkSlotLoaded(int slotIndex) throws Exception {
        boolean result;
        try {
            StyleManager styleManager = StyleManager.getInstance(context, styleType);
            boolean loaded = styleManager.playSection(slotIndex);
            result = loaded;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return result;
    }

    /**
     * Leaves at most one preset selected: for index 4 with result true only presetButtons[4] stays
     * selected, and a false result clears all fifteen.
     */
    private void setPresetSelected(int index, Boolean result) throws Throwable {
        for (int i = 0; i < presetButtons.length; i++) {
            if (i == index && result) {
                presetButtons[i].setSelected(true);
            } else {
                presetButtons[i].setSelected(false); // reset other buttons
            }
        }
    }


    private void showRewardAd(int count) {
        AdManager.getInstance(ActivityMain.getInstance()).showAd(count);
    }

    /**
     * Clears every preset highlight, resets all three StyleManager instances with 0 and stops MIDI
     * output; the stop button, the end of a fade-out and stopRecording all end up here.
     */
    void resetPresetsAndStop() {
        for (int i = 0; i < presetButtons.length; i++) {
            presetButtons[i].setSelected(false);
        }
        presetSlot1 = StyleManager.getInstance(context,0);
        presetSlot2 = StyleManager.getInstance(context,1);
        presetSlot3 = StyleManager.getInstance(context,2);
        presetSlot1.reset(0);
        presetSlot2.reset(0);
        presetSlot3.reset(0);
        ActivityMain.stopMidi(true);
    }

    /**
     * Only caps the piano when visibleKeyCount exceeds its key count; visibleKeyCount itself keeps
     * the larger value.
     */
    void clampVisibleKeys() {
        int totalKeys = PianoView.getInstance().getKeyCount();
        if (visibleKeyCount > totalKeys) {
            PianoView.getInstance().setVisibleKeyCount(totalKeys);
        }
    }

    /**
     * Copies the piano's visible key range to the small scroll keyboard and redraws it. It has to
     * run after every scroll or key-count change, and it does nothing while no PianoView exists.
     */
    void refreshScrollBar() {
        if(PianoView.getInstance()==null)return;
        int scrollStart = PianoView.getInstance().getLeftScrollKey();
        int scrollEnd = PianoView.getInstance().getRightScrollKey();
        scrollKeyboard.setKeyRange(scrollStart, scrollEnd);
        scrollKeyboard.invalidate();
    }

    /**
     * Enables only the presets whose flag is true and greys out the rest. The flags are indexed
     * like presetButtons, so the array must not hold more than fifteen entries.
     */
    public void refreshVariationButtons() {
        if(variationEnabled==null)return;
        for (int k = 0; k<variationEnabled.length;k++) {
            presetButtons[k].setEnabled(variationEnabled[k]);
            if(variationEnabled[k]) {
                presetButtons[k].setTextColor(Color.WHITE);
            } else {
                presetButtons[k].setTextColor(Color.DKGRAY);
            }
        }

    }

    /**
     * Creates the non-PRO side views on first use and configures them again on later calls. A view
     * is added only when it has no parent, so repeated calls from setSideControlsVisible do not
     * add duplicates, while the listeners are attached again each time.
     */
    void createSupportViews(){
        if(logoButton==null) {
            logoButton = new ImageButton(context);
        }
        logoButton.setPadding(5,5,5,5); // Optional: Add padding so image has space
        logoButton.setScaleType(ImageView.ScaleType.FIT_XY);

        logoButton.setImageResource(R.drawable.instagram_icon);
        if (logoButton.getParent() == null)
            addView(logoButton);
        // Highlight the background while pressed
        logoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    logoButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.LIGHTEN));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    logoButton.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE,0));
                }
                return false;
            }
        });
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialLinksBar.openInstagram(context);
            }
        });

        if (upgradeButton == null) {
            upgradeButton = new Button(context);
        }
        upgradeButton.setBackgroundResource(2131231035);
        upgradeButton.getBackground().setColorFilter(new PorterDuffColorFilter(0xFF00FF00,PorterDuff.Mode.DARKEN));
        // While pressed, the green filter switches to XOR mode and goes back to DARKEN on release;
        // returning false keeps normal click handling.
        upgradeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    upgradeButton.getBackground().setColorFilter(new PorterDuffColorFilter(0xFF00FF00,PorterDuff.Mode.XOR));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    upgradeButton.getBackground().setColorFilter(new PorterDuffColorFilter(0xFF00FF00,PorterDuff.Mode.DARKEN));
                }
                return false;
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LicenseManager.getInstance(context).isBilled()) {
                    LicenseManager.getInstance(context).purchase();
                }else {
                    if (upgradeButton != null) {
                        upgradeButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        upgradeButton.setPadding(0,15,0,0);
        upgradeButton.setTextSize(11);
        upgradeButton.setTypeface(null, Typeface.BOLD);
        upgradeButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        upgradeButton.setText(context.getString(R.string.upgrade_pro_0));
        upgradeButton.setTextColor(Color.WHITE);
        upgradeButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // The 13 px height is provisional; for non-PRO users onLayout gives the button its real
        // bounds and size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                13);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        upgradeButton.setLayoutParams(params);

        if(upgradeButton.getParent()==null) {
            addView(upgradeButton);
        }
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LicenseManager.getInstance(context).purchase();
            }
        });

        if (supportButton == null) {
            supportButton = new ImageButton(context);
        }
        supportButton.setPadding(0,0,0,0); // Optional: Add padding so image has space
        supportButton.setBackgroundResource(R.drawable.menu_button_bkg);
        supportButton.setScaleType(ImageView.ScaleType.FIT_XY);

        supportButton.setImageResource(R.drawable.premium_button);
        supportButton.setAlpha(dimAlpha);
        if (supportButton.getParent() == null)
            addView(supportButton);
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialLinksBar.openAdsOrPremium();
            }
        });

        // ===== Token Button =====
        if (tokenButton == null) {
            tokenButton = new Button(context);
        }
        applyButtonStyle(tokenButton,"0 Tokens");

        // make the emoji bigger
        SpannableString content = new SpannableString("🎁  0 Tokens");
        // The gift emoji lies outside the Basic Multilingual Plane, so it takes two UTF-16 chars,
        // and the span 0..2 covers exactly it, drawing it 1.5 times larger.
        content.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
        tokenButton.setText(content);

        tokenButton.setTextSize(10);
        tokenButton.setPadding(0,20,0,0);

        tokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEarnTokenDialog();
            }
        });
        tokenButton.setBackgroundResource(2131231030);

        if (tokenButton.getParent() == null)
            addView(tokenButton);

        // The label starts from the token count stored through ConsentManager2.
        int count = ConsentManager2.getArrangerToken(context);
        setToken(count);
    }

    /**
     * Passing true hides the upgrade, logo, support and token buttons. Passing false rebuilds the
     * support views through createSupportViews and shows the upgrade, logo and support buttons,
     * leaving the token button's visibility as it was.
     */
    public void setSideControlsVisible(boolean visible) {
        if (visible) {
            if (upgradeButton != null) {
                upgradeButton.setVisibility(GONE);
            }
            if (logoButton != null) {
                logoButton.setVisibility(GONE);
            }
            if (supportButton != null) {
                supportButton.setVisibility(GONE);
            }
            if (tokenButton != null) {
                tokenButton.setVisibility(GONE);
            }

        } else {
            createSupportViews();
            if (upgradeButton != null) {
                upgradeButton.setVisibility(VISIBLE);
            }
            if (logoButton != null) {
                logoButton.setVisibility(VISIBLE);
            }
            if (supportButton != null) {
                supportButton.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Counts user actions for non-PRO users in a counter persisted through ConsentManager2. The
     * stored value is read, a negative value counts as 0, and it is incremented. At 19 the panel
     * first tries to spend a token; only when no token is left, no recording runs and AdManager
     * allows an ad does it offer the earn-token dialog. The counter then restarts at 0. Example: a
     * stored 18 becomes 19, a token is spent if one exists, and 0 is saved.
     */
    void onUsageTick() {
        if (proUser) return; // PRO user = no ads/tokens

        buttonClickCount = ConsentManager2.getArrangerClick(context);
        if(buttonClickCount < 0) buttonClickCount = 0;
        buttonClickCount++;

        // Every 19th click, offer tokens unless one could be consumed

        if (buttonClickCount >= 19 ) {
            if (!consumeTokenIfAvailable()) {
                if (!recording) {
                    if (AdManager.getInstance(ActivityMain.getInstance()).canShowAd()) {
                        showEarnTokenDialog();
                    }
                }
            }
            buttonClickCount = 0;
        }
        ConsentManager2.setArrangerClick(context,buttonClickCount);
    }

    /**
     * Builds, styles and adds every child in z order: background and overlay first, then the
     * controls, labels, the style web button and the presets, so later views draw above earlier
     * ones. It then binds the listeners, adds the support views for non-PRO users and builds the
     * menu panel, which is added last and so sits on top. No positions are set here, since
     * onLayout places every child.
     */
    void createAllViews(){
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_background);
        fadeOutButton = new ImageButton(context);
        fadeInButton = new ImageButton(context);

        scrollLeftButton = new ImageButton(context);
        scrollRightButton = new ImageButton(context);
        octaveDownButton = new ImageButton(context);
        octaveUpButton = new ImageButton(context);

        recordButton = new ImageButton(context);
        // ====== Play, Record, Overdub, Menu ======
        playButton = new ImageButton(context);
        overdubButton = new ImageButton(context);
        styleWebButton = new ImageButton(context);
        prevMenuButton = new ImageButton(context);
        nextMenuButton = new ImageButton(context);
        kitCycleButton = new ImageButton(context);

        // ===== Input Sources =====
        dualButton = new Button(context);
        voiceButton = new AppCompatButton(context);
        drumButton = new AppCompatButton(context);

        // ===== Style Types =====
        worldButton = new AppCompatButton(context);
        orientButton = new AppCompatButton(context);
        userButton = new AppCompatButton(context);
        styleDirButton = new AppCompatButton(context);

        // ===== Model / Sound Bank =====
        kitButton = new AppCompatButton(context);
        chordButton = new AppCompatButton(context);

        // ===== Accompaniment =====
        accButton = new AppCompatButton(context);
        sf2KitButton = new AppCompatButton(context);
        noAccButton = new AppCompatButton(context);

        // ===== Samples =====
        mainSamplesButton = new AppCompatButton(context);
        kmpButton = new AppCompatButton(context);
        sf2Button = new AppCompatButton(context);
        sf2BankButton = new AppCompatButton(context);
        sf2DirButton = new AppCompatButton(context);
        kmpDirButton = new AppCompatButton(context);

        // ===== Actions / Playback =====
        recordStartButton = new ImageButton(context);
        recordStopButton = new ImageButton(context);
        playSongButton = new ImageButton(context);
        cueButton = new ImageButton(context);
        stopSongButton = new ImageButton(context);
        clearButton = new ImageButton(context);
        sampleInfoButton = new ImageButton(context);
        bluetoothButton = new ImageButton(context);
        helpButton = new ImageButton(context);
        infoButton = new ImageButton(context);

        // Wheel slider with three states: pitchbend, modulation and sustain.
        // The label shows the current wheel mode.
        wheelSlider = new WheelSlider(context);
        wheelSlider.setMax(2);
        wheelSlider.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int i, boolean b) {
                // Update the underlying wheel mode first
                ActivityMain.setWheelMode(i);

                // Pitchbend=0, modulation=1 and sustain=2
                final String label = (i == 0) ? "Pitchbend" : (i == 1) ? "Modulation" : (i == 2) ? "Sustain" : "";

                // The text change is posted to the label's message queue instead of being set
                // directly in the callback.
                pitchbendLabel.post(new Runnable() {
                    @Override
                    public void run() {
                        pitchbendLabel.setText(label);
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                // no-op
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                // no-op
            }
        });

        // ===== Preset Slots =====
        presetButtons = new Button[15];
        presetButton1 = new Button(context);
        presetButton2 = new Button(context);
        presetButton3 = new Button(context);
        presetButton4 = new Button(context);
        presetButton5 = new Button(context);
        presetButton6 = new Button(context);
        presetButton7 = new Button(context);
        presetButton8 = new Button(context);
        presetButton9 = new Button(context);
        presetButton10 = new Button(context);
        presetButton11 = new Button(context);
        presetButton12 = new Button(context);
        presetButton13 = new Button(context);
        presetButton14 = new Button(context);
        presetButton15 = new Button(context);

        // --- Labels ---
        pitchbendLabel = new TextView(context);

        introLabel = new TextView(context);
        fillInLabel = new TextView(context);
        variationLabel = new TextView(context);
        endingLabel = new TextView(context);
        int soft = Color.rgb(220, 240, 255); // light blue-white for text
        introLabel.setTextColor(soft);
        fillInLabel.setTextColor(soft);
        variationLabel.setTextColor(soft);
        endingLabel.setTextColor(soft);

        pitchbendLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        pitchbendLabel.setText("Pitchbend");
        pitchbendLabel.setTextSize(9);
        introLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        fillInLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        variationLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        endingLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        introLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        fillInLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        variationLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        endingLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        introLabel.setTextSize(7);
        fillInLabel.setTextSize(7);
        variationLabel.setTextSize(7);
        endingLabel.setTextSize(7);
        introLabel.setTypeface(Typeface.DEFAULT_BOLD);
        fillInLabel.setTypeface(Typeface.DEFAULT_BOLD);
        variationLabel.setTypeface(Typeface.DEFAULT_BOLD);
        endingLabel.setTypeface(Typeface.DEFAULT_BOLD);

        introLabel.setText("INTRO");
        fillInLabel.setText("FILL IN");
        variationLabel.setText("MAIN VARIATION");
        endingLabel.setText("ENDING");

        presetButtons[0] = presetButton1;
        presetButtons[1] = presetButton2;
        presetButtons[2] = presetButton3;
        presetButtons[3] = presetButton4;
        presetButtons[4] = presetButton5;
        presetButtons[5] = presetButton6;
        presetButtons[6] = presetButton7;
        presetButtons[7] = presetButton8;
        presetButtons[8] = presetButton9;
        presetButtons[9] = presetButton10;
        presetButtons[10] = presetButton11;
        presetButtons[11] = presetButton12;
        presetButtons[12] = presetButton13;
        presetButtons[13] = presetButton14;
        presetButtons[14] = presetButton15;


        presetButton1.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton2.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton3.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton4.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton5.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton6.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton7.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton8.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton9.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton10.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton11.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton12.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton13.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton14.setBackgroundResource(R.drawable.menu_button_bkg);
        presetButton15.setBackgroundResource(R.drawable.menu_button_bkg);
        for (int j = 0; j < 15; j++) {
            presetButtons[j].setTextSize(7);
            presetButtons[j].setTextColor(Color.WHITE);
            presetButtons[j].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            int topPadding1 = presetButtons[j].getPaddingTop();
            presetButtons[j].setPaddingRelative(0, topPadding1+1, 0, 0);
            presetButtons[j].setTypeface(Typeface.DEFAULT_BOLD);
            // Each preset gets a provisional 13 px MATCH_PARENT layout; onLayout later gives it a
            // cell keyboardHeight wide.
            RelativeLayout.LayoutParams paramsLMenu = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,13);
            presetButtons[j].setLayoutParams(paramsLMenu);
        }
        // Labels restart in each group: A to C for intro, AA to DD for fill-ins, A to D for
        // variations and A to C for endings.
        presetButton1.setText("A");
        presetButton2.setText("B");
        presetButton3.setText("C");
        presetButton9.setText("A");
        presetButton10.setText("B");
        presetButton11.setText("C");
        presetButton12.setText("D");
        presetButton4.setText("AA");
        presetButton5.setText("BA");
        presetButton6.setText("BB");
        presetButton7.setText("CC");
        presetButton8.setText("DD");
        presetButton13.setText("A");
        presetButton14.setText("B");
        presetButton15.setText("C");

        sf2Button.setBackgroundResource(R.drawable.menu_button_bkg);
        mainSamplesButton.setBackgroundResource(R.drawable.menu_button_bkg);
        kmpButton.setBackgroundResource(R.drawable.menu_button_bkg);
        musicBrowserButton = new ImageButton(context);
        musicBrowserButton.setScaleType(ImageView.ScaleType.FIT_XY);
        musicBrowserButton.setPadding(0,0,0,0);
        musicBrowserButton.setImageResource(R.drawable.play_music);
        musicBrowserButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting the location service is tried first and any exception is swallowed, so
                // the music browser activity opens even when that step fails or the permission is
                // not granted.
                try {
                    ActivityMain main = ActivityMain.getInstance();
                    if (main != null && main.checkFineLocation()){
                        main.startLocationService();
                    }
                }catch (Exception ignored){}
                ActivityMain.getInstance().startActivity(new Intent(ActivityMain.getInstance(), MusicBrowser.class));
            }
        });

        tempoKnob = new TempoKnob(context);
        tempoKnob.setLayoutParams(new LayoutParams(50, 50));
        tempoKnob.setKnob(5);
        tempoKnob.setMax(100);
        tempoKnob.setAlpha(dimAlpha);
        tempoKnob.setKnobListener(new TempoKnob.KnobListener() {


            @Override
            public void onKnobPress(int knob) {    }

            @Override
            public void onKnobChange(int knob) {
                // The knob's 0..100 is scaled to 0..150 and then offset by 50, so every
                // StyleManager gets a tempo between 50 and 200. Knob 40 gives 40*150/100 = 60 and
                // a tempo of 110. The menu switches to option 2 and receives 60, the value without
                // the offset.
                int tempoValue = knob * 150 / 100;
                int tempValue = tempoValue + 50;
                presetSlot1 = StyleManager.getInstance(context, 0);
                presetSlot2 = StyleManager.getInstance(context, 1);
                presetSlot3 = StyleManager.getInstance(context, 2);

                presetSlot1.setTempo2(tempValue);
                presetSlot2.setTempo2(tempValue);
                presetSlot3.setTempo2(tempValue);
                if(menuPanel!=null) {
                    menuPanel.setMenuOption(2);
                    menuPanel.setTempo(tempoValue);

                }

            }

        });
        prevMenuButton.setImageResource(2131231244);
        nextMenuButton.setImageResource(R.drawable.next);
        kitCycleButton.setImageResource(R.drawable.play);
        playButton.setImageResource(R.drawable.rev);
        recordButton.setImageResource(R.drawable.ff);
        styleWebButton.setImageResource(R.drawable.music_note);
        scrollLeftButton.setPadding(0,0,0,0);
        scrollRightButton.setPadding(0,0,0,0);
        overdubButton.setPadding(0,0,0,0);
        octaveDownButton.setPadding(0,0,0,0);
        octaveUpButton.setPadding(0,0,0,0);
        recordStartButton.setPadding(5, 5, 5, 5); // Optional: Add padding so image has space
        recordStopButton.setPadding(5, 5, 5, 5); // Optional: Add padding so image has space
        playSongButton.setPadding(0,0,0,0);
        stopSongButton.setPadding(10, 10, 10, 10); // Optional: Add padding so image has space

        cueButton.setPadding(0,0,0,0);
        clearButton.setPadding(0,0,0,0);
        styleWebButton.setPadding(0,0,0,0);

        // Backgrounds
        recordStartButton.setBackgroundResource(R.drawable.menu_button_bkg);
        recordStopButton.setBackgroundResource(R.drawable.menu_button_bkg);
        playSongButton.setBackgroundResource(R.drawable.menu_button_bkg);
        stopSongButton.setBackgroundResource(R.drawable.menu_button_bkg);

        overdubButton.setBackgroundResource(R.drawable.menu_button_bkg);
        playButton.setBackgroundResource(R.drawable.menu_button_bkg);
        recordButton.setBackgroundResource(R.drawable.menu_button_bkg);

        cueButton.setBackgroundResource(R.drawable.menu_button_bkg);
        clearButton.setBackgroundResource(R.drawable.menu_button_bkg);

        sampleInfoButton.setBackgroundResource(R.drawable.menu_button_bkg);
        bluetoothButton.setBackgroundResource(R.drawable.menu_button_bkg);
        infoButton.setBackgroundResource(R.drawable.menu_button_bkg);
        scrollLeftButton.setBackgroundResource(R.drawable.menu_button_bkg);
        scrollRightButton.setBackgroundResource(R.drawable.menu_button_bkg);
        octaveDownButton.setBackgroundResource(R.drawable.menu_button_bkg);
        octaveUpButton.setBackgroundResource(R.drawable.menu_button_bkg);
        helpButton.setBackgroundResource(R.drawable.menu_button_bkg);
        dualButton.setBackgroundResource(R.drawable.menu_button_bkg);
        voiceButton.setBackgroundResource(R.drawable.menu_button_bkg);
        drumButton.setBackgroundResource(R.drawable.menu_button_bkg);
        mainSamplesButton.setBackgroundResource(R.drawable.menu_button_bkg);
        kmpButton.setBackgroundResource(R.drawable.menu_button_bkg);
        sf2Button.setBackgroundResource(R.drawable.menu_button_bkg);
        worldButton.setBackgroundResource(R.drawable.menu_button_bkg);
        orientButton.setBackgroundResource(R.drawable.menu_button_bkg);
        userButton.setBackgroundResource(R.drawable.menu_button_bkg);
        styleDirButton.setBackgroundResource(R.drawable.menu_button_bkg);
        kitButton.setBackgroundResource(R.drawable.menu_button_bkg);
        chordButton.setBackgroundResource(R.drawable.menu_button_bkg);
        accButton.setBackgroundResource(R.drawable.menu_button_bkg);
        sf2KitButton.setBackgroundResource(R.drawable.menu_button_bkg);
        noAccButton.setBackgroundResource(R.drawable.menu_button_bkg);
        sf2BankButton.setBackgroundResource(R.drawable.menu_button_bkg);
        sf2DirButton.setBackgroundResource(R.drawable.menu_button_bkg);
        kmpDirButton.setBackgroundResource(R.drawable.menu_button_bkg);

        styleWebButton.setBackgroundResource(R.drawable.menu_button_bkg);
        musicBrowserButton.setBackgroundResource(R.drawable.menu_button_bkg);

        // Accompaniment on is the starting state of the ACC / NOACC pair.
        accButton.setSelected(true);
        noAccButton.setSelected(false);

        applyButtonStyle(mainSamplesButton, "MAIN");
        applyButtonStyle(kmpButton, "KMP");
        applyButtonStyle(sf2Button, "SF2");
        applyButtonStyle(voiceButton, "VOICE");
        applyButtonStyle(drumButton, "DRUM");
        applyButtonStyle(dualButton, "DUAL");
        applyButtonStyle(worldButton, "WORLD");
        applyButtonStyle(orientButton, "ORIENT");
        applyButtonStyle(userButton, "USER");
        applyButtonStyle(styleDirButton, "STYDIR");
        applyButtonStyle(kitButton, "KIT1");
        applyButtonStyle(chordButton, "CHORD");
        applyButtonStyle(accButton, "ACC");
        applyButtonStyle(sf2BankButton, "SF2BNK");
        applyButtonStyle(sf2DirButton, "SF2DIR");
        applyButtonStyle(kmpDirButton, "KMPDIR");
        applyButtonStyle(sf2KitButton, "SF2KIT");
        applyButtonStyle(noAccButton, "NOACC");
        scrollLeftButton.setImageResource(R.drawable.left);
        scrollRightButton.setImageResource(R.drawable.right);
        octaveDownButton.setImageResource(R.drawable.rewind_timer);
        octaveUpButton.setImageResource(R.drawable.fast_forward_timer);
        helpButton.setImageResource(android.R.drawable.ic_menu_help);
        fadeInButton.setImageResource(R.drawable.ic_volume_up);
        fadeOutButton.setImageResource(R.drawable.ic_volume_down);

        fadeInButton.setScaleType(ImageView.ScaleType.FIT_XY);
        fadeOutButton.setScaleType(ImageView.ScaleType.FIT_XY);
        scrollLeftButton.setScaleType(ImageView.ScaleType.FIT_XY);
        scrollRightButton.setScaleType(ImageView.ScaleType.FIT_XY);

        playButton.setScaleType(ImageView.ScaleType.FIT_XY);
        recordButton.setScaleType(ImageView.ScaleType.FIT_XY);
        octaveDownButton.setScaleType(ImageView.ScaleType.FIT_XY);
        octaveUpButton.setScaleType(ImageView.ScaleType.FIT_XY);
        kitCycleButton.setScaleType(ImageView.ScaleType.FIT_XY);
        overdubButton.setScaleType(ImageView.ScaleType.FIT_XY);

        recordStartButton.setScaleType(ImageView.ScaleType.FIT_XY);
        recordStopButton.setScaleType(ImageView.ScaleType.FIT_XY);
        stopSongButton.setScaleType(ImageView.ScaleType.FIT_XY);
        cueButton.setScaleType(ImageView.ScaleType.FIT_XY);
        clearButton.setScaleType(ImageView.ScaleType.FIT_XY);

        sampleInfoButton.setScaleType(ImageView.ScaleType.FIT_XY);

        bluetoothButton.setScaleType(ImageView.ScaleType.FIT_XY);
        styleWebButton.setScaleType(ImageView.ScaleType.FIT_XY);
        prevMenuButton.setScaleType(ImageView.ScaleType.FIT_XY);
        nextMenuButton.setScaleType(ImageView.ScaleType.FIT_XY);
        helpButton.setScaleType(ImageView.ScaleType.FIT_XY);
        infoButton.setScaleType(ImageView.ScaleType.FIT_XY);
        playSongButton.setScaleType(ImageView.ScaleType.FIT_XY);
        stopSongButton.setScaleType(ImageView.ScaleType.FIT_XY);
        musicBrowserButton.setScaleType(ImageView.ScaleType.FIT_XY);
        recordStartButton.setImageResource(R.drawable.record);

        recordStopButton.setImageResource(R.drawable.stop);
        playSongButton.setImageResource(android.R.drawable.ic_media_play);
        stopSongButton.setImageResource(R.drawable.ic_media_stop);
        cueButton.setImageResource(R.drawable.cue_icon);
        clearButton.setImageResource(R.drawable.hollow);
        sampleInfoButton.setImageResource(R.drawable.ic_info);
        bluetoothButton.setImageResource(R.drawable.bluetooth_106);

        infoButton.setImageResource(R.drawable.settings);

        recordStartButton.setAlpha(dimAlpha);
        recordStopButton.setAlpha(dimAlpha);
        playSongButton.setAlpha(dimAlpha);
        stopSongButton.setAlpha(dimAlpha);
        cueButton.setAlpha(dimAlpha);
        clearButton.setAlpha(dimAlpha);
        sampleInfoButton.setAlpha(dimAlpha);
        infoButton.setAlpha(dimAlpha);

        // Placed by scrollKeyboard.setBounds in onLayout, not by a layout call.
        scrollKeyboard = new KeyboardView(context);
        setGravity(Gravity.CENTER_HORIZONTAL);

        backgroundView = new View(context);
        overlayView = new View(context);
        overlayView.setBackgroundResource(R.drawable.back1);
        // The order of addView sets the drawing order: the coloured background view at the bottom,
        // the overlay image above it, then the controls.
        addView(backgroundView);

        addView(overlayView);

        addView(scrollLeftButton);
        addView(scrollRightButton);
        addView(octaveDownButton);
        addView(octaveUpButton);
        addView(kitCycleButton);
        addView(recordStartButton);
        addView(recordStopButton);
        addView(playSongButton);
        addView(stopSongButton);
        addView(cueButton);
        addView(musicBrowserButton);
        addView(clearButton);
        addView(helpButton);
        addView(sampleInfoButton);
        addView(bluetoothButton);
        addView(infoButton);

        addView(wheelSlider);
        addView(fadeInButton);
        addView(fadeOutButton);

        addView(scrollKeyboard);
        addView(recordButton);
        addView(overdubButton);
        addView(playButton);
        // ====== Add to parent layout ======
        addView(nextMenuButton);
        addView(prevMenuButton);
        addView(dualButton);
        addView(mainSamplesButton);
        addView(kmpButton);
        addView(sf2Button);
        addView(voiceButton);
        addView(drumButton);
        addView(tempoKnob);

        // ===== Sample Buttons =====
        addView(sf2BankButton);
        addView(sf2DirButton);
        addView(kmpDirButton);

        // ===== Style Buttons =====
        addView(worldButton);
        addView(orientButton);
        addView(userButton);
        addView(styleDirButton);

        // ===== Model / Kit Buttons =====
        addView(kitButton);
        addView(chordButton);

        // ===== Accompaniment Buttons =====
        addView(accButton);
        addView(sf2KitButton);
        addView(noAccButton);
        addView(pitchbendLabel);
        addView(introLabel);
        addView(fillInLabel);
        addView(variationLabel);
        addView(endingLabel);

        addView(styleWebButton);

        for(int j=0;j<presetButtons.length;j++) {
            addView(presetButtons[j]);
        }


        // Listeners are bound only once every view exists, because the handlers refer to many of
        // them; bindClickListeners also sets the starting MAIN_FILE sample type.
        bindClickListeners();
        overdubButton.setImageResource(2131231237);
        recordButton.setBackgroundResource(R.drawable.menu_button_bkg);
        playButton.setBackgroundResource(R.drawable.menu_button_bkg);
        nextMenuButton.setBackgroundResource(R.drawable.menu_button_bkg);
        prevMenuButton.setBackgroundResource(R.drawable.menu_button_bkg);
        kitCycleButton.setBackgroundResource(R.drawable.menu_button_bkg);
        fadeInButton.setBackgroundResource(R.drawable.menu_button_bkg);
        fadeOutButton.setBackgroundResource(R.drawable.menu_button_bkg);

        recordButton.setPadding(10, 10, 10, 10); // Optional: Add padding so image has space
        playButton.setPadding(10, 10, 10, 10); // Optional: Add padding so image has space
        overdubButton.setPadding(0,0,0,0);
        nextMenuButton.setPadding(10,10,10,10);
        prevMenuButton.setPadding(10,10,10,10);
        kitCycleButton.setPadding(0,0,0,0);

        helpButton.setPadding(5,5,5,5);
        sampleInfoButton.setPadding(5,5,5,5);
        bluetoothButton.setPadding(5,5,5,5);
        musicBrowserButton.setPadding(5,5,5,5);
        cueButton.setPadding(5, 5, 5, 5); // Optional: Add padding so image has space
        clearButton.setPadding(5, 5, 5, 5); // Optional: Add padding so image has space
        styleWebButton.setPadding(5, 5, 5, 5); // Optional: Add padding so image has space
        infoButton.setPadding(5,5,5,5);
        fadeInButton.setPadding(5,5,5,5);
        fadeOutButton.setPadding(5,5,5,5);
        // PRO state is read once here; only non-PRO users get the upgrade, logo, support and token
        // views.
        proUser =LicenseManager.getInstance(context).isBilled();
        if(!proUser){
            createSupportViews();
        }
        createMenuPanel();
        // Selects the first world style when that list already exists.
        if (StyleListView.getInstance(1) != null) {
            StyleListView.getInstance(1).selectStyle(0);
        }


    }

    /**
     * Initialises the pages before registering this panel as the colour listener. It makes sure
     * page 0, the SF2 page and the instrument page exist, then asks soundfont list 0 to load its
     * soundfont.
     */
    void createMenuPanel(){
        // Create the page container
        menuPanel = new PageController(context);
        menuPanel.initPages();
        menuPanel.setColorChangeListener(this);

        menuPanel.setComma(commaMode);
        menuPanel.setComma(commaMode);

        menuPanel.ensurePage(0);

        menuPanel.setMenuOption(0);

        addView(menuPanel);
        menuPanel.ensurePage(PageController.PageId.PAGE_SF2.ordinal());
        menuPanel.ensurePage(PageController.PageId.PAGE_INSTR.ordinal());
        SoundFontListView.getInstance(0).loadSoundFont();
    }

    public boolean isKitSelected(){
        return drumButton.isSelected();
    }

    /**
     * Receives values from the settings pages. The colour page sends RGB in values[0..2], applied
     * with alpha 150 to the background view. The key page sends, in order, visible keys, the fade
     * factor for all three sample sets, modulation, touch sensitivity, label mode and polyphony;
     * that work moves to the UI thread because it touches views.
     */
    @Override
    public void onColorChange(PageController.PageId pageId, float[] values) {
        if (pageId == PageController.PageId.PAGE_COLOR) {
            backgroundView.setBackgroundColor(
                    Color.argb(150, (int) values[0], (int) values[1], (int) values[2])
            );
        }else if (pageId == PageController.PageId.PAGE_KEY) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    setVisibleKeys((int) values[0]);
                    mainSamples.setFadeFactor(values[1]);
                    sf2Samples.setFadeFactor(values[1]);
                    kmpSamples.setFadeFactor(values[1]);
                    ActivityMain.setModulation(values[2]);
                    if (PianoView.getInstance() != null) {
                        PianoView.getInstance().setTouchSensitivity((int) values[3]);
                        PianoView.getInstance().setLabelMode((int) values[4]);
                    }
                    ActivityMain.setPolyphony((int) values[5]);
                }
            });
        }
    }

    /**
     * Opens the SF2 folder picker only while no SF2 folder is stored; once one exists this returns
     * at once, and the SF2DIR button is how another folder gets chosen. pendingPickType is a
     * static on ActivityMain that records which kind of folder this launch asks for.
     */
    void openSf2Picker() {
        if (ActivityMain.getInstance().getSf2Document() != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.setFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        );
        DocumentFile doc = ActivityMain.getInstance().getSf2Document();

        if (doc != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, doc.getUri());
        }
        ActivityMain.pendingPickType = "SF2";
        ActivityMain.getInstance().getStorageLauncher().launch(intent);
    }

    /**
     * When a kit folder is already stored, the picker opens only if SF2KIT was selected before
     * this call. The SF2KIT click handler calls this before it marks the button selected, so its
     * first click with a stored folder only shows the page.
     */
    void openSf2KitPicker() {
        if (ActivityMain.getInstance().getSf2KitDocument() != null) {
            if (!sf2KitButton.isSelected()) return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.setFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        );
        DocumentFile doc = ActivityMain.getInstance().getSf2KitDocument();
        if (doc != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, doc.getUri());
        }
        ActivityMain.pendingPickType = "SF2_KIT";
        ActivityMain.getInstance().getStorageLauncher().launch(intent);
    }

    /**
     * Scans right away with the user style manager, then reloads the list again after 3 s to pick
     * up entries the first pass missed.
     */
    public void onSampleFileChosen(DocumentFile file) {
        // First pass on the main looper: the user StyleManager scans the chosen folder, list 2
        // reloads, the user style page appears and the layout is marked as changed.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                StyleManager.getInstance(context, 2).scanDocuments(file);
                StyleListView stylesListView = StyleListView.getInstance(2);
                if (stylesListView != null) {
                    stylesListView.reloadStyles();
                }
                PageController.getInstance().showStylePage(true, 2);
                setListChanged(true);
            }
        });
        // The delayed reload sets listChanged and requests a layout, so onLayout gets past its
        // early return and places the children again even when the size is the same.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                StyleListView stylesListView = StyleListView.getInstance(2);
                if (stylesListView != null) {
                    stylesListView.reloadStyles();
                }
                listChanged = true;
                requestLayout();
            }
        }, 3000);
    }

    /**
     * Switches the input to the dual layer. A dual instrument chosen earlier is selected again in
     * the dual ArrangerPanel2 list first. Button states change only when isDualSelected is true,
     * and exceptions in that part are ignored so the dual page still opens.
     */
    public void setDualSelected(boolean isDualSelected){
        try {
            if (dualInstrument != -1) {
                ArrangerPanel2.getInstance(true).selectPosition(dualInstrument);
            }
            if(isDualSelected) {
                voiceButton.setSelected(false);
                dualButton.setSelected(true);
                sf2BankButton.setSelected(false);
                sf2DirButton.setSelected(false);
                kmpDirButton.setSelected(false);
                sf2KitButton.setSelected(false);
                drumButton.setSelected(false);
            }
        }catch(Exception e){}
        if(isDualSelected) {
            menuPanel.showDualPage(true);
            setListChanged(true);
        }
    }

    /**
     * Selects the current instrument again in the main ArrangerPanel2 list, treating -1 as unset
     * and using 0, then shows the instrument page. Button states change only when isInstrSelected
     * is true, and exceptions from the list lookup are ignored, so the page is always shown.
     */
    public void selectInstrumentMode( boolean isInstrSelected) {
        try{
            if (selectedInstrument == -1) {
                selectedInstrument = 0;
                selectInstrument(0);
                ArrangerPanel2.getInstance(false).selectPosition(0);
            }else
                ArrangerPanel2.getInstance(false).selectPosition(selectedInstrument);
            if(isInstrSelected) {
                voiceButton.setSelected(true);
                dualButton.setSelected(false);
                sf2BankButton.setSelected(false);
                sf2DirButton.setSelected(false);
                kmpDirButton.setSelected(false);
                sf2KitButton.setSelected(false);
                drumButton.setSelected(false);
            }
        }catch(Exception e){
        }
        menuPanel.showInstrPage(true);
        setListChanged(true);
    }

    /**
     * On the UI thread, loads the soundfont chosen in SoundFontListView as the main sample set,
     * marks MAIN_FILE active and resets the instrument list to position 0. The first block runs
     * only when MAIN_FILE was already active, applying the current instrument again before the
     * reload; bishow decides whether the instrument page is shown.
     */
    public void loadSf2File(boolean bishow) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if(sampleFileType == KeyboardFileType.MAIN_FILE) {
                    selectInstrument(selectedInstrument);
                    if(bishow) {
                        menuPanel.showInstrPage(true);
                        voiceButton.setSelected(true);
                    }
                }
                // SoundFontListView.sf2File must already be set when this runs, since its path is
                // read directly.
                ActivityMain.loadSf2(SoundFontListView.sf2File.getAbsolutePath(), true);
                sampleFileType = KeyboardFileType.MAIN_FILE;
                mainSamplesButton.setSelected(true);
                kmpButton.setSelected(false);
                sf2Button.setSelected(false);
                menuPanel.setVoiceSource(KeyboardFileType.MAIN_FILE);
                if(bishow) {
                    menuPanel.showInstrPage(true);
                }
                ArrangerPanel2.getInstance(false).selectPosition(0);

                // selectInstrument would return anyway for an equal index; this check just skips
                // the call.
                if (selectedInstrument != 0) { // Only update if changed
                    selectInstrument(0);
                }


            }
        });
    }

    // ===== Getters =====
    public int getDualInstrument() {
        return dualInstrument;
    }
    /**
     * Returns -1 while SF2KIT is selected, meaning a loaded SF2 kit is used instead of built-in
     * kits 0 to 2.
     */
    public int getKit(){
        if(!sf2KitButton.isSelected()) {
            return kitIndex;
        }
        return -1;
    }

    public int getListWidth(){
        return listWidth;
    }

    public KeyboardFileType getSampleFileType() {
        return sampleFileType;
    }

    /**
     * NONE and MAIN_FILE both map to the main sample set.
     */
    AppComponent getSamples(){
        AppComponent samples;
        if(sampleFileType == KeyboardFileType.SF2_FILE) {
            samples = sf2Samples;
        } else if (sampleFileType == KeyboardFileType.KMP_FILE) {
            samples = kmpSamples;
        } else {
            samples = mainSamples;
        }
        return samples;
    }

    public int getSelectedInstrument() {
        return selectedInstrument;
    }

    public KeyboardFileType getSelectedSampleBank() {
        return sampleFileType;
    }

    public int getStyleType(){
        return styleType;
    }
    /**
     * Eleven options, 0 through 10, wrapping around: after 10 comes 0.
     */
    public void nextMenuOption(){
        menuOption++;
        if(menuOption>10) menuOption = 0;
        menuPanel.setMenuOption(menuOption);
    }
    /**
     * Before 0 comes 10.
     */
    public void previousMenuOption(){
        menuOption--;
        if(menuOption<0) menuOption = 10;
        menuPanel.setMenuOption(menuOption);
    }
    /**
     * The picker and folder setup run only when KMP was not already active, and the picker opens
     * only while no KMP folder is stored. Every call resets KMP sample loading, moves the
     * selection to the KMP button and asks both ArrangerPanel2 instances for their file browser,
     * keeping the non-dual one in pendingLoad. Any exception is swallowed.
     */
    public void switchToKmp() {
        try {
            if (sampleFileType != KeyboardFileType.KMP_FILE) {
                sampleFileType = KeyboardFileType.KMP_FILE;

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                );
                DocumentFile doc = ActivityMain.getInstance().getKmpDocument();
                if (doc != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, doc.getUri());
                }
                ActivityMain.pendingPickType = "KMP";
                if (doc == null) {
                    ActivityMain.getInstance().getStorageLauncher().launch(intent);
                }
                // Creates the KMP2Sf2 folder under the app's external files dir; mkdirs also makes
                // missing parents.
                String baseDir = context.getExternalFilesDir(null)+"/KMP2Sf2/";
                File fileKmp = new File(baseDir);
                if (!fileKmp.exists()) {
                    fileKmp.mkdirs();
                }

            }
            kmpSamples.resetLoaded();
            mainSamplesButton.setSelected(false);
            kmpButton.setSelected(true);
            sf2Button.setSelected(false);
            sf2KitButton.setSelected(false);
            menuPanel.setVoiceSource(KeyboardFileType.KMP_FILE);

            ArrangerPanel2 panel = ArrangerPanel2.getInstance(true);
            panel.getFileBrowser(true);
            panel = ArrangerPanel2.getInstance(false);
            pendingLoad = panel.getFileBrowser(true);
        }catch(Exception e){}
    }
    public void refreshMenuPanel() {
        menuPanel.showSaveFilePage(true);
    }
    /**
     * Runs the task on the UI thread of the panel's own activity when its context is one, and
     * otherwise through ActivityMain; when neither exists the task is dropped.
     */
    public void runOnUi(Runnable r) {
        Context ctx = context;
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(r);
        } else {
            if(ActivityMain.getInstance() !=null)
                ActivityMain.getInstance().runOnUiThread(r);
        }
    }
    /**
     * Applies the dual layer to the active sample set; KMP mode also passes dualKmpFile, which
     * setDualKmpFile has to supply first.
     */
    void setDualInstrument(int decodeInstrument) {
        dualInstrument = decodeInstrument;
        if(sampleFileType == KeyboardFileType.MAIN_FILE) {
            mainSamples.setDualInstrument(decodeInstrument, true);
        } else if(sampleFileType == KeyboardFileType.SF2_FILE) {
            sf2Samples.setDualInstrument(decodeInstrument,true);
        } else if(sampleFileType == KeyboardFileType.KMP_FILE) {
            kmpSamples.setDualKmp(decodeInstrument, dualKmpFile,true);
        }
    }
    long[] pressTimes;
    long[] releaseTimes;
    long[] holdTimes;
    long[] repeatTimes;
    /**
     * onLayout sets this field to a quarter of the menu height, but places the children with a
     * local rowHeight of the same name.
     */
    private int rowHeight = 45;
    private boolean layoutDone = false;
    /**
     * Attaches every handler. Most handlers keep groups of buttons mutually exclusive by selecting
     * one and clearing the others, and many end with onUsageTick to feed the token and ad counter.
     */
    void bindClickListeners() {

        // ===== SCROLL BUTTONS =====
        scrollLeftButton.setOnClickListener(new OnClickListener() {
            // Scrolls the piano one step, then syncs the scroll bar to the new range.
            @Override public void onClick(View v) {
                if(PianoView.getInstance()!=null)
                    PianoView.getInstance().scrollLeft();
                refreshScrollBar();
            }
        });

        scrollRightButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if(PianoView.getInstance()!=null)
                    PianoView.getInstance().scrollRight();
                refreshScrollBar();
            }
        });

        octaveDownButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                PianoView.getInstance().scrollOctaveLeft();
                refreshScrollBar();
            }
        });

        octaveUpButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                PianoView.getInstance().updateScroll();
                refreshScrollBar();
            }
        });

        // ===== TRANSPORT =====
        recordButton.setOnLongClickListener(new OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                menuPanel.seekBack();
                onUsageTick();
                return false;
            }
        });

        overdubButton.setOnLongClickListener(new OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                menuPanel.seekForward(); return false;
            }
        });

        playButton.setOnLongClickListener(new OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                menuPanel.reloadCurrentPage(); return false;
            }
        });

        recordButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                menuPanel.seekBack();
            }
        });

        overdubButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                menuPanel.seekForward();
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                menuPanel.reloadCurrentPage();
                onUsageTick();
            }
        });

        // ===== MENU NAV =====
        nextMenuButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                previousMenuOption();
                onUsageTick();
            }
        });

        prevMenuButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                nextMenuOption();
                onUsageTick();
            }
        });

        // Switches between option 0 and option 8: from 0 it goes to 8, and from 7, 8 or any other
        // option it returns to 0.
        kitCycleButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                menuOption = menuPanel.getMenuOption();
                if (menuOption == 7) menuOption = 0;
                else if (menuOption == 0) menuOption = 8;
                else menuOption = 0;
                menuPanel.setMenuOption(menuOption);
                onUsageTick();
            }
        });

        // ===== INPUT SOURCES =====
        dualButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                setDualSelected(true);
                onUsageTick();
            }
        });

        voiceButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                selectInstrumentMode(true);
                onUsageTick();
            }
        });

        // Only button states change here and no sample set is switched; isKitSelected reads this
        // button's state.
        drumButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                drumButton.setSelected(true);
                mainSamplesButton.setSelected(false);
                voiceButton.setSelected(false);
                dualButton.setSelected(false);
                onUsageTick();
            }
        });

        // ===== SOUNDFONT FOLDERS =====
        sf2BankButton.setOnClickListener(new OnClickListener() {
            // Shows the first SF2 page, selects SF2BNK and opens the folder picker only while no
            // SF2 folder is stored.
            @Override public void onClick(View v) {
                menuPanel.showSf2Page(true, 0);
                voiceButton.setSelected(false);
                dualButton.setSelected(false);
                sf2BankButton.setSelected(true);
                sf2KitButton.setSelected(false);
                drumButton.setSelected(false);

                openSf2Picker();
            }
        });

        sf2DirButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Unlike openSf2Picker, this always launches the picker, starting at the stored
                // folder when there is one.
                DocumentFile dir = ActivityMain.getInstance().getSf2Document();
                voiceButton.setSelected(false);
                dualButton.setSelected(false);
                sf2KitButton.setSelected(false);
                drumButton.setSelected(false);

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                if (dir != null) intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, dir.getUri());
                ActivityMain.pendingPickType = "SF2";
                ActivityMain.getInstance().getStorageLauncher().launch(intent);
                onUsageTick();
            }
        });

        kmpDirButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                DocumentFile dir = ActivityMain.getInstance().getKmpDocument();
                voiceButton.setSelected(false);
                dualButton.setSelected(false);
                drumButton.setSelected(false);

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                if (dir != null) intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, dir.getUri());
                ActivityMain.pendingPickType = "KMP";
                ActivityMain.getInstance().getStorageLauncher().launch(intent);
                onUsageTick();
            }
        });
        // ===== Style Type =====
        worldButton.setOnClickListener(new OnClickListener() {
            // The world, orient and user buttons form one exclusive group, and SF2KIT is cleared
            // each time. The list is reloaded first, then the style that was selected is selected
            // again so playback matches the highlighted entry.
            @Override
            public void onClick(View v) {
                worldButton.setSelected(true);
                styleType = 1; // world
                // Reload style lists
                StyleListView stylesListView = StyleListView.getInstance(1);
                if (stylesListView != null) {
                    stylesListView.reloadStyles();
                }

                orientButton.setSelected(false);
                userButton.setSelected(false);
                sf2KitButton.setSelected(false);
                menuPanel.showStylePage(true, 1);
                stylesListView = StyleListView.getInstance(1);

                if (stylesListView != null && stylesListView.getSelected() != -1) {
                    stylesListView.selectStyle(stylesListView.getSelected());
                }


            }
        });
        orientButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                orientButton.setSelected(true);
                styleType = 0; // orient
                // Reload style lists
                StyleListView stylesListView = StyleListView.getInstance(0);

                if (stylesListView != null) {
                    stylesListView.reloadStyles();
                }

                worldButton.setSelected(false);
                userButton.setSelected(false);
                sf2KitButton.setSelected(false);
                menuPanel.showStylePage(true, 0);
                stylesListView = StyleListView.getInstance(0);
                if (stylesListView != null && stylesListView.getSelected() != -1) {
                    stylesListView.selectStyle(stylesListView.getSelected());
                }
            }
        });
        userButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no user style folder is selected, prompt the user to select one
                if (ActivityMain.getInstance().getStyDocument() == null) {
                    styleDirButton.callOnClick();
                } else {
                    // With a stored user style folder, user styles become the active family and
                    // list 2 reloads before the page is shown.
                    userButton.setSelected(true);
                    styleType = 2; // user

                    StyleListView stylesListView = StyleListView.getInstance(2);
                    if (stylesListView != null) {
                        stylesListView.reloadStyles();
                    }

                    worldButton.setSelected(false);
                    orientButton.setSelected(false);
                    sf2KitButton.setSelected(false);
                    menuPanel.showStylePage(true, 2);
                }
            }
        });

        styleDirButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored folder is used as the starting point only on API 26 (O) and later,
                // the level where DocumentsContract.EXTRA_INITIAL_URI exists.
                int sdkVersion = Build.VERSION.SDK_INT;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                DocumentFile initialDoc = ActivityMain.getInstance().getStyDocument();
                if (initialDoc != null && sdkVersion >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialDoc.getUri());
                }
                ActivityMain.pendingPickType = "STY";
                ActivityMain.getInstance().getStorageLauncher().launch(intent);

                worldButton.setSelected(false);
                orientButton.setSelected(false);
                userButton.setSelected(true);
                sf2KitButton.setSelected(false);
                onUsageTick();
            }
        });

        // ===== Kits =====
        kitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the built-in kits 0, 1, 2: from kit 2 the index becomes 3 and wraps to 0,
                // so setKit loads Kit1.sf2 and the button reads Kit1. All three style lists then
                // refresh their kit buttons.
                kitIndex = kitIndex + 1;

                if (kitIndex > 2) {
                    kitIndex = 0;
                }
                kitButton.setSelected(true);

                sf2KitButton.setSelected(false);
                setKit(kitIndex);
                StyleListView stylesListView = StyleListView.getInstance(0);
                if (stylesListView != null) {
                    stylesListView.updateKitButtons();
                }
                stylesListView = StyleListView.getInstance(1);
                if (stylesListView != null) {
                    stylesListView.updateKitButtons();
                }
                stylesListView = StyleListView.getInstance(2);
                if (stylesListView != null) {
                    stylesListView.updateKitButtons();
                }
            }
        });


        accButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns accompaniment on and loads the main soundfont as a style soundfont. setKit
                // then resets the style soundfonts and, because ACC is selected by then, loads the
                // main soundfont again before the kit.
                ActivityMain.setAcc(true);
                noAccButton.setSelected(false);
                accButton.setSelected(true);

                sf2KitButton.setSelected(false);
                ActivityMain.loadStyleSf2(SoundFontListView.sf2File.getAbsolutePath());
                setKit(kitIndex);
                onUsageTick();
            }
        });
        chordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // PRO users or users with an arranger token get the chord
                // page; everyone else gets the upgrade dialog.
                if ((!LicenseManager.getInstance(context).isBilled())
                        && ConsentManager2.getArrangerToken(context) <= 0) {
                    showUpgradeDialog();
                } else {
                    // Page 19 is opened by index; the token count is only checked above and no
                    // token is spent.
                    menuPanel.setPageVisibleByIndex(19, true);
                    onUsageTick();
                }
                sf2KitButton.setSelected(false);
            }
        });
        sf2KitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the second SF2 page before the kit picker is tried.
                menuPanel.showSf2Page(true, 1);
                openSf2KitPicker();
                onUsageTick();
                sf2KitButton.setSelected(true);
                kitButton.setSelected(false);
            }
        });
        noAccButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns accompaniment off and clears the style soundfonts; setKit then loads only
                // the kit, since ACC is no longer selected.
                noAccButton.setSelected(true);
                accButton.setSelected(false);
                sf2KitButton.setSelected(false);
                ActivityMain.setAcc(false);
                ActivityMain.resetStyleSf2();
                setKit(kitIndex);
                onUsageTick();
            }
        });

        recordStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts recording to rec.wav in the app files dir, or just shows the record page
                // when a recording is already running. The file path is made by plain string
                // concatenation, so the files-dir path has to end with a separator.
                final String dir;

                if (recording) {
                    menuPanel.showRecordPage();
                    return;
                }

                dir = ActivityMain.getFilesDirPath();

                recording = true;
                recordPath = dir;

                // Ensure directory exists
                File musicDir = new File(recordPath);
                // mkdir creates only the last folder level.
                if (!musicDir.exists()) {
                    musicDir.mkdir();
                }

                // Start recording
                ActivityMain.startStopRecord(
                        dir + "rec.wav",
                        true
                );

                // Stop existing timer safely
                try {
                    if (recordTimer != null) {
                        recordTimer.cancel();
                    }
                } catch (Exception ignored) {}

                // The blink runs on a Timer thread and switches to the UI thread to change the
                // tint: every 500 ms the record icon alternates between a fully transparent tint
                // and a half-transparent black one, and menuPanel.resetRecord is called on every
                // tick.
                recordTimer = new Timer();
                recordTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (blinkOn) {
                                    recordStartButton.setColorFilter(
                                            Color.argb(0, 255, 255, 0)
                                    );
                                } else {
                                    recordStartButton.setColorFilter(
                                            Color.argb(127, 0, 0, 0)
                                    );
                                }

                                menuPanel.resetRecord();
                                blinkOn = !blinkOn;
                            }
                        });
                    }
                };

                recordTimer.scheduleAtFixedRate(recordTask, 0, 500);
                menuPanel.showRecordPageWithSave();
            }
        });


        recordStopButton.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {
                // Stops only while recording, but the usage tick counts the press either way.
                if(recording){
                    stopRecording();
                    menuPanel.showSavePageWithRecord();
                }
                onUsageTick();
            }
        });


        playSongButton.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {

                // Becomes true when no song is playing, which is the play request later passed to
                // setPlayingUriAudioPlayer.
                wasSongPlaying = !ActivityMain.isPlayingSong();
                // Any previous timer is cancelled before a new one is made.
                if (songTimer != null) {
                    songTimer.cancel();
                }
                // A new timer polls position and duration every 500 ms on its own thread and
                // passes them to the menu. When it finds no song playing it cancels itself, and
                // that tick still reports the position.
                final Timer timer = new Timer();
                songTimer = timer;
                songTask = new TimerTask() {
                    @Override
                    public void run() {
                        int position = 0;
                        int duration = 0;

                        if (!ActivityMain.isPlayingSong()) {
                            try {
                                timer.cancel();
                            } catch (Exception e) {
                            }
                        }
                        position = ActivityMain.getSongPositionMs();
                        duration = ActivityMain.getSongDurationMs();
                        menuPanel.setRecordValue(position, duration);
                    }

                };

                songTimer.scheduleAtFixedRate(songTask, 0, 500);

                // When RecordingsPanel reports MIDI playback, the stored MIDI song is opened again
                // instead, provided its path is not empty, and the playback bar is reset.
                if (!RecordingsPanel.isMidiPlaying()) {
                    ActivityMain.setPlayingUriAudioPlayer(wasSongPlaying);

                } else {
                    if (RecordingsPanel.getMidiSongPath().length() > 0) {
                        ActivityMain.openMidiSong(RecordingsPanel.getMidiSongPath());
                        if (PlaybackBar.getInstance() != null)
                            PlaybackBar.getInstance().reset();
                    }
                }
                menuOption = menuPanel.getMenuOption();
                // The record page is shown unless the save-file page is current, so an open save
                // page stays in view.
                if(menuOption != PageController.PageId.PAGE_SAVE_FILE.ordinal())
                    menuPanel.showRecordPage();

            }
        });


        stopSongButton.setOnClickListener(new OnClickListener() {


            @Override public void onClick(View v) {
                // Stops audio and MIDI song playback, resets presets and MIDI through
                // resetPresetsAndStop, and restores the play icon. It then cancels the poll timer
                // and resets the position display to 0 of the song duration.
                menuOption = menuPanel.getMenuOption();
                if (menuOption != PageController.PageId.PAGE_SAVE_FILE.ordinal()) {
                    menuPanel.showRecordPage();
                }
                ActivityMain.setPlayingUriAudioPlayer(false);
                ActivityMain.stopMidiSong();

                // also stop keyboards/rendering
                resetPresetsAndStop();

                playSongButton.setImageResource(android.R.drawable.ic_media_play);
                wasSongPlaying = false;

                if (songTimer != null) {
                    try {
                        songTimer.cancel();
                        menuPanel.setRecordValue(0, ActivityMain.getSongDurationMs());

                    } catch (Exception ignored) {}
                }
            }
        });

        cueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPanel.showSongPage(true);

            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                menuPanel.showRecordsPage(true);
            }
        });

        helpButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityMain.getInstance().openUrl("https://www.arranger-app.example");
            }
        });

        sampleInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPanel recInfo =
                        RecordPanel.getInstance();
                // Nothing is shown while no RecordPanel exists.
                if (recInfo == null) return;

                ActivityMain.getInstance().showAudioInfo(recInfo.getUri(), recInfo.getAudioPath());
            }
        });

        bluetoothButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without the Bluetooth permission only a toast appears. Otherwise the Bluetooth
                // page gets the adapter's enabled state when both adapter and page exist, then the
                // page is shown and BLE MIDI starts.
                if(!ActivityMain.getInstance().checkBluetoothPermissions()){
                    Toast.makeText(context, "Please grant Bluetooth Scan Permission",Toast.LENGTH_SHORT).show();
                    return;
                }
                BluetoothAdapter adapter =
                        android.bluetooth.BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    BluetoothPage bp =
                            BluetoothPage.getInstance();
                    if (bp != null) {
                        bp.setBluetooth(adapter.isEnabled());
                    }
                }
                menuPanel.setPageVisible(PageController.PageId.PAGE_BLUETOOTH,true);
                ActivityMain.getInstance().startBleMidi();
            }
        });

        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityMain.getInstance().showExitDialog();
            }
        });

        fadeOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades out over about four seconds: fadeVolume falls from 1.0 by 0.025 every 100
                // ms and reaches 0 after about 40 ticks. At zero the presets are reset on the UI
                // thread, the timer cancels itself, and a one-shot timer restores full volume 1.5
                // s later. A press during a fade-in only cancels that fade-in at its current
                // volume; a press while fading out is ignored.
                if(fadeOutTimer!=null)return;
                try {
                    if (fadeInTimer != null) {
                        fadeInTimer.cancel();
                        fadeInTimer = null;
                        return;
                    }
                } catch (Exception ex) {
                }
                fadeOutTimer = new Timer();
                fadeVolume = 1.0f;
                fadeOutTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        fadeVolume = (float) (fadeVolume - 0.025);
                        if (fadeVolume <= 0) {
                            fadeVolume = 0.0f;
                            ActivityMain.setFadeVolume(fadeVolume);
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    resetPresetsAndStop();
                                }
                            });
                            try {
                                if(fadeOutTimer!= null){
                                    fadeOutTimer.cancel();
                                }
                                fadeOutTimer = null;
                            } catch (Exception ex) {
                            }

                            restoreVolumeTimer = new Timer();
                            restoreVolumeTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    fadeVolume = 1.0f;
                                    ActivityMain.setFadeVolume(fadeVolume);

                                    try {
                                        if(restoreVolumeTimer!= null){
                                            restoreVolumeTimer.cancel();
                                        }
                                        restoreVolumeTimer = null;
                                    } catch (Exception ex) {
                                    }
                                }
                            },1500);
                        }
                        // Also runs on the tick that reached zero, sending 0 once more.
                        ActivityMain.setFadeVolume(fadeVolume);
                    }
                },100,100);
            }

        }
    );
        fadeInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse of the fade-out: volume drops to 0 at once, then rises 0.025 every
                // 100 ms until it is capped at 1.0 after about 40 ticks, when the timer cancels
                // itself. A press during a fade-out only cancels that fade-out.
                if(fadeInTimer!=null)return;
                try {
                    if (fadeOutTimer != null) {
                        fadeOutTimer.cancel();
                        fadeOutTimer = null;
                        return;
                    }
                } catch (Exception ex) {
                }
                fadeInTimer = new Timer();
                fadeVolume = 0.0f;
                ActivityMain.setFadeVolume(fadeVolume);
                fadeInTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        fadeVolume = (float) (fadeVolume + 0.025);
                        if (fadeVolume >= 1) {
                            fadeVolume = 1.0f;
                            try {
                                if(fadeInTimer!= null){
                                    fadeInTimer.cancel();
                                }
                                fadeInTimer = null;
                            } catch (Exception ex) {
                            }
                        }
                        ActivityMain.setFadeVolume(fadeVolume);
                    }
                },100,100);
            }
        });

        styleWebButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-PRO users each opening of the style web page spends one token, while PRO
                // users pass without spending; with no token left the upgrade dialog appears
                // instead.
                proUser = LicenseManager.getInstance(context).isBilled();
                if(!consumeTokenIfAvailable()){
                    if((!proUser) && (ConsentManager2.getArrangerToken(context)<=0)) {
                        showUpgradeDialog();
                    }else {
                        ActivityMain.getInstance().openUrl("https://www.arranger-app.example/sf2sty");
                    }
                }else {
                    ActivityMain.getInstance().openUrl("https://www.arranger-app.example/sf2sty");
                }

            }
        });

        mainSamplesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads the main sample set. Coming from another sample type goes through
                // loadSf2File(true); when MAIN is already active and dual mode was on, it only
                // returns to the instrument page. Either way the dual, SF2KIT and drum buttons end
                // up cleared.
                mainSamples.resetLoaded();
                SoundFontListView.getInstance(0).loadSoundFont();
                if(sampleFileType != KeyboardFileType.MAIN_FILE){
                    loadSf2File(true);
                    onUsageTick();
                    voiceButton.setSelected(true);
                }else if(dualButton.isSelected()){
                    if(menuPanel!=null)
                        menuPanel.showInstrPage(true);
                    onUsageTick();
                }
                dualButton.setSelected(false);

                sf2KitButton.setSelected(false);
                drumButton.setSelected(false);
            }

        });

        kmpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToKmp();
                onUsageTick();
            }
        });

        sf2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to SF2 samples and opens again the last soundfont saved under
                // PREF_SF2_FILE. When none is saved, or the soundfont list is empty afterwards,
                // the user is sent to the SF2 page, and an empty list also opens the folder
                // picker.
                sampleFileType = KeyboardFileType.SF2_FILE;
                sf2Samples.resetLoaded();
                mainSamplesButton.setSelected(false);
                kmpButton.setSelected(false);
                sf2Button.setSelected(true);
                voiceButton.setSelected(true);

                dualButton.setSelected(false);
                sf2KitButton.setSelected(false);

                String lastPath = preferences.getString("PREF_SF2_FILE", "");
                if (!lastPath.equals("")) {
                    SoundFontListView.getInstance(0).setPageType(0);
                    SoundFontListView.getInstance(0).selectFile(lastPath, true, 0, KeyboardFileType.SF2_FILE);
                }else {
                    ActivityMain.getInstance().showToast("Please select and load a Sf2 Soundfont.");
                    menuPanel.showSf2Page(true, 0);
                    sf2BankButton.setSelected(true);
                }
                menuPanel.setVoiceSource(KeyboardFileType.SF2_FILE);
                menuPanel.showInstrPage(true);
                selectInstrument(0);
                SoundFontAdapter sf2Adapter = SoundFontListView.getInstance(0).getSf2Adapter();
                if ((sf2Adapter == null) || (sf2Adapter.getItemCount() == 0)) {
                    ActivityMain.getInstance().showToastRes(R.string.please_select_a_sf2_folder);
                    menuPanel.showSf2Page(true, 0);
                    openSf2Picker();

                }
                onUsageTick();
            }
        });


        for(int j=0;j<presetButtons.length;j++) {
            // The loop index is copied to a final local so each listener keeps its own slot
            // number.
            final int slot = j;
            presetButtons[j].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    playPresetSlot(slot);
                }
            });
        }

        // MAIN_FILE becomes the starting sample type only once all handlers exist.
        sampleFileType = KeyboardFileType.MAIN_FILE;
        mainSamplesButton.setSelected(true);

    }

    /**
     * Applies an instrument to the active sample set, then resizes the scroll keyboard. Calls are
     * ignored while selectionLocked is set or when the index equals selectedInstrument. Without a
     * PianoView the sample set still changes but selectedInstrument stays as it was, so a repeat
     * of the same index later is not filtered out.
     */
    void selectInstrument(int selectedId){
        if(selectionLocked) return;
        if(selectedId==selectedInstrument) return;  // prevent duplicate

        // These locals hide the fields of the same name and are fetched from the application on
        // every call.
        AppComponent kmpSamples = ArrangerKeyboardApp.getInstance().getKmpSamples();
        AppComponent sf2Samples = ArrangerKeyboardApp.getInstance().getSf2Samples();
        AppComponent mainSamples = ArrangerKeyboardApp.getInstance().getMainSamples();

        if(sampleFileType == KeyboardFileType.KMP_FILE) {
            kmpSamples.setKmp(selectedId, kmpFile,true);
        } else if(sampleFileType == KeyboardFileType.SF2_FILE) {
            sf2Samples.setInstrument(selectedId,true);
        } else {
            mainSamples.setInstrument(selectedId,true);
        }

        if (PianoView.getInstance() == null) {
            return;
        }

        // The piano's getKeyVelocity result for the instrument becomes the scroll keyboard's
        // octave count.
        int octavesWide = PianoView.getInstance().getKeyVelocity(selectedId);

        PianoView.getInstance().requestLayout();
        if(selectedId != selectedInstrument) {  // preventing duplicate
            selectedInstrument = selectedId;
        }
        scrollKeyboard.setOctaveCount(octavesWide);
        clampVisibleKeys();
        refreshScrollBar();
    }

    public void selectSf2Mode() {
        // Marks SF2 as the active sample set and leaves only the SF2 button selected in its group,
        // without loading anything.
        sampleFileType = KeyboardFileType.SF2_FILE;
        mainSamplesButton.setSelected(false);
        kmpButton.setSelected(false);
        sf2Button.setSelected(true);
        sf2BankButton.setSelected(false);
        sf2DirButton.setSelected(false);
        sf2KitButton.setSelected(false);
        drumButton.setSelected(false);
        menuPanel.setVoiceSource(KeyboardFileType.SF2_FILE);
    }

    public void selectAccOff() {
        // Clears both accompaniment buttons and selects SF2KIT.
        noAccButton.setSelected(false);
        accButton.setSelected(false);
        sf2KitButton.setSelected(true);
    }

    public void setButtonClickCount(int buttonCount){
        buttonClickCount = buttonCount;
    }

    public void setDualKmpFile(File file) {
        dualKmpFile = file;
    }
    public void setKit(int kitIndex){
        // Rebuilds the style soundfonts for built-in kit 0, 1 or 2; any other index uses Kit3.sf2.
        // Order matters: the style soundfonts are reset first, the main soundfont is loaded again
        // when ACC is selected, and the kit file is loaded last. The kit folder is created and
        // copyAssetIfNeeded runs before the kit path is loaded. The button then reads Kit1 to
        // Kit3.
        this.kitIndex = kitIndex;
        String kitPath = context.getExternalFilesDir(null) + "/Sf2/";
        String kitFile;
        if(this.kitIndex == 0) {
            kitFile = "Kit1.sf2";
        } else if(this.kitIndex == 1) {
            kitFile = "Kit2.sf2";
        } else {
            kitFile = "Kit3.sf2";
        }
        File file = new File(kitPath);
        File kitSf2File = new File(file.getAbsolutePath(), kitFile);
        file.mkdirs();

        ActivityMain.getInstance().copyAssetIfNeeded(kitFile, kitSf2File);

        ActivityMain.resetStyleSf2();
        if(accButton.isSelected())
            ActivityMain.loadStyleSf2(SoundFontListView.sf2File.getAbsolutePath());

        ActivityMain.loadStyleSf2(kitSf2File.getAbsolutePath());
        kitButton.setText("Kit"+String.valueOf(this.kitIndex+1));
    }

    /**
     * A style SF2 kit was just loaded: its button shows it in use instead of the built-in kits.
     */
    void reloadStyleKit() {
        // Selects SF2KIT and clears the built-in kit button.
        sf2KitButton.setSelected(true);
        kitButton.setSelected(false);
    }

    public void setKmpFile(File kmpFile) {
        this.kmpFile = kmpFile;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places every child by hand. It returns early unless the size changed or listChanged was
        // set, and clears listChanged. Sizes come from the menu: for a 1280 x 400 panel at t = 0
        // the menu is 640 wide and 266 tall at x 320..960, col is 532/13 = 40, the local rowHeight
        // 39, menuHeight8 44, rowHeight8 45 and keyboardHeight 50.
        if (!changed && !listChanged) return;
        listChanged = false;
        int parentWidth = r - l;
        int parentHeight = b- t;
        layoutWidth = parentWidth;
        // PianoView.getInstance is used here without a null check, so a PianoView must exist
        // before the first full layout.
        PianoView.getInstance().setScreenWidth(layoutWidth);

        backgroundView.layout(0,0, layoutWidth, parentHeight);
        overlayView.layout(0,0, layoutWidth, parentHeight);
        int menuWidth = parentWidth * 8 / 16;
        int menuHeight = (parentHeight * 8 / 12);
        int menuLeft = (parentWidth / 2) - (menuWidth / 2);
        int menuRight = menuLeft + menuWidth;
        if (menuPanel != null)
            menuPanel.layout(menuLeft, 0, menuRight, menuHeight);

        // The field gets a quarter of the menu height, 66 in the 1280 x 400 example; the local
        // rowHeight declared below hides it for the rest of this method.
        this.rowHeight = (menuHeight - t) / 4;

        int col = ((menuHeight - t) * 2) / 13;
        int rowHeight = col-1;

        int menuHeight8 = ((menuHeight-t)*2)/12;
        int rowHeight8 = menuHeight8+1;
        int keyboardHeight = menuHeight8+6;
        int rightY = b-keyboardHeight;
        // ===== Bottom row: octave and scroll buttons around the scroll keyboard =====
        scrollLeftButton.layout(l + keyboardHeight + 5, rightY, l + keyboardHeight * 2 + 5, b);
        octaveDownButton.layout(l, rightY, l + keyboardHeight, b);
        scrollRightButton.layout(r - keyboardHeight * 2 - 5, rightY, r - keyboardHeight - 5, b);
        octaveUpButton.layout(r - keyboardHeight, rightY, r, b);
        scrollKeyboard.setBounds(l, b, r, b, keyboardHeight);
        // ===== Menu navigation buttons left of the menu =====
        prevMenuButton.layout(menuLeft - rowHeight8, menuHeight - 3 * rowHeight, menuLeft, menuHeight - 2 * rowHeight);
        kitCycleButton.layout(menuLeft - rowHeight8, menuHeight - 2 * rowHeight, menuLeft, menuHeight - rowHeight);
        nextMenuButton.layout(menuLeft - rowHeight8, menuHeight - rowHeight, menuLeft, menuHeight);

        // ===== Top icon row =====
        int iconSize = col + 4;
        styleWebButton.layout(0,0,iconSize,iconSize);
        musicBrowserButton.layout(col+9,0,iconSize*2+5,iconSize);
        bluetoothButton.layout(menuLeft - iconSize * 4 - 15, 0, menuLeft - iconSize * 3 - 15, iconSize);
        cueButton.layout(menuLeft - iconSize * 3 - 10, 0, menuLeft - iconSize * 2 - 10, iconSize);
        clearButton.layout(menuLeft - iconSize * 2 - 5, 0, menuLeft - iconSize - 5, iconSize);
        sampleInfoButton.layout(menuLeft - iconSize, 0, menuLeft, iconSize);
        if(supportButton !=null && proUser==true) {
            supportButton.layout(menuLeft - rowHeight8*5, 0, menuLeft - rowHeight8*4, rowHeight);
        }
        playButton.layout(menuRight, menuHeight - 3 * rowHeight, menuRight + rowHeight8, menuHeight - 2 * rowHeight);
        overdubButton.layout(menuRight, menuHeight - 2 * rowHeight, menuRight + rowHeight8, menuHeight - rowHeight);
        recordButton.layout(menuRight, menuHeight - rowHeight, menuRight + rowHeight8, menuHeight);
        // The tempo knob straddles the menu bottom, reaching from 2.5 rows above it to half a row
        // below it.
        tempoKnob.layout(menuRight + rowHeight, menuHeight - rowHeight*5/2, menuRight + rowHeight*4, menuHeight + rowHeight/2);

        // Left grid of two-row-wide cells; its rows run from col+9 to 2.5 rows + 10, then to 4
        // rows + 10, then to 5.5 rows + 10, which is 49..107, 107..166 and 166..224 in the
        // example. The style and accompaniment grid on the right uses the same rows measured from
        // the right edge.
        mainSamplesButton.layout(0,col+9,rowHeight*2,rowHeight*5/2+10);
        kmpButton.layout(0,rowHeight*5/2+10,rowHeight*2,rowHeight*4+10);
        sf2Button.layout(0,rowHeight*4+10,rowHeight*2,rowHeight*11/2+10);
        voiceButton.layout(rowHeight*2,col+9,rowHeight*4,rowHeight*5/2+10);
        drumButton.layout(rowHeight*4,col+9,rowHeight*6,rowHeight*5/2+10);
        dualButton.layout(rowHeight*2,rowHeight*5/2+10,rowHeight*4,rowHeight*4+10);
        kmpDirButton.layout(rowHeight*4,rowHeight*5/2+10,rowHeight*6,rowHeight*4+10);
        sf2BankButton.layout(rowHeight*2,rowHeight*4+10,rowHeight*4,rowHeight*11/2+10);
        sf2DirButton.layout(rowHeight*4,rowHeight*4+10,rowHeight*6,rowHeight*11/2+10);
        pitchbendLabel.setWidth(rowHeight*4);
        recordStartButton.layout(menuRight, 0, menuRight + iconSize, iconSize);
        recordStopButton.layout(menuRight + iconSize + 5, 0, menuRight + iconSize*2 + 5, iconSize);
        playSongButton.layout(menuRight + iconSize*2 + 10, 0, menuRight + iconSize*3 + 10, iconSize);
        stopSongButton.layout(menuRight + iconSize*3 + 15, 0, menuRight + iconSize*4 + 15, iconSize);
        helpButton.layout(layoutWidth - iconSize*2 - 5, 0, layoutWidth - iconSize - 5, iconSize);
        infoButton.layout(layoutWidth - iconSize, 0, layoutWidth, iconSize);
        worldButton.layout(layoutWidth - 2*rowHeight, col+9, layoutWidth, rowHeight*5/2+10);
        orientButton.layout(layoutWidth - 2*rowHeight, rowHeight*5/2+10, layoutWidth, rowHeight*4+10);
        userButton.layout(layoutWidth - 2*rowHeight, rowHeight*4+10, layoutWidth, rowHeight*11/2+10);
        accButton.layout(layoutWidth - 6*rowHeight, rowHeight*5/2+10, layoutWidth - 4*rowHeight, rowHeight*4+10);
        noAccButton.layout(layoutWidth - 6*rowHeight, col+9, layoutWidth - 4*rowHeight, rowHeight*5/2+10);
        chordButton.layout(layoutWidth - 4*rowHeight, rowHeight*5/2+10, layoutWidth - 2*rowHeight, rowHeight*4+10);
        styleDirButton.layout(layoutWidth - 4*rowHeight, rowHeight*4+10, layoutWidth - 2*rowHeight, rowHeight*11/2+10);
        kitButton.layout(layoutWidth - 6*rowHeight, rowHeight*4+10, layoutWidth - 4*rowHeight, rowHeight*11/2+10);
        sf2KitButton.layout(layoutWidth - 4*rowHeight, col+9, layoutWidth - 2*rowHeight, rowHeight*5/2+10);

        // Preset row: eighteen cells keyboardHeight wide starting at presetLeft3, with cells 3, 9
        // and 14 left empty to separate the four groups. In the example presetLeft3 = 640 - 405 -
        // 42 = 193, so the row spans x 193..1093 and y 285..336.
        int rowHeight3 = rowHeight8 * 3;
        int presetLeft3 = (layoutWidth / 2) - (rowHeight8 * 9) - 42;
        int presetTop2 = menuHeight + rowHeight3 / 7;
        int presetBottom2 = menuHeight + rowHeight8 * 11 / 7;
        fadeOutButton.layout(layoutWidth - rowHeight8, presetTop2, layoutWidth, presetBottom2);
        fadeInButton.layout(layoutWidth - rowHeight8*2, presetTop2, layoutWidth - rowHeight8, presetBottom2);
        // The wheel label is 30 px tall and ends 10 px above the slider.
        pitchbendLabel.layout(0,presetTop2-40,rowHeight*4,presetTop2-10);
        wheelSlider.layout(0,presetTop2, rowHeight*4,presetBottom2);
        // Preset slots in four groups, with a one-slot gap between groups
        for(int j1=0;j1<3;j1++) {
            presetButtons[j1].layout(presetLeft3 + (j1 * keyboardHeight), presetTop2, presetLeft3 + ((j1 + 1) * keyboardHeight), presetBottom2);
        }
        for(int j1=4;j1<9;j1++) {
            presetButtons[j1-1].layout(presetLeft3 + (j1 * keyboardHeight), presetTop2, presetLeft3 + ((j1 + 1) * keyboardHeight), presetBottom2);
        }
        for(int j1=10;j1<14;j1++) {
            presetButtons[j1-2].layout(presetLeft3 + (j1 * keyboardHeight), presetTop2, presetLeft3 + ((j1 + 1) * keyboardHeight), presetBottom2);
        }
        for(int j1=15;j1<18;j1++) {
            presetButtons[j1-3].layout(presetLeft3 + (j1 * keyboardHeight), presetTop2, presetLeft3 + ((j1 + 1) * keyboardHeight), presetBottom2);
        }
        // The group labels read the bounds of the presets placed just above, so they have to
        // follow the preset loops; each spans its group from the menu bottom to 3 px above the
        // buttons.
        introLabel.layout(presetButtons[0].getLeft(), menuHeight, presetButtons[2].getRight(), presetTop2-3);
        fillInLabel.layout(presetButtons[3].getLeft(), menuHeight, presetButtons[7].getRight(), presetTop2-3);
        variationLabel.layout(presetButtons[8].getLeft(), menuHeight, presetButtons[11].getRight(), presetTop2-3);
        endingLabel.layout(presetButtons[12].getLeft(), menuHeight, presetButtons[14].getRight(), presetTop2-3);
        voiceButton.setWidth(rowHeight*2);
        dualButton.setWidth(rowHeight*2);
        sf2BankButton.setWidth(rowHeight*2);
        sf2DirButton.setWidth(rowHeight*2);
        mainSamplesButton.setWidth(rowHeight*2);
        kmpButton.setWidth(rowHeight*2);
        sf2Button.setWidth(rowHeight*2);
        worldButton.setWidth(rowHeight*2);
        orientButton.setWidth(rowHeight*2);
        userButton.setWidth(rowHeight*2);
        styleDirButton.setWidth(rowHeight*2);
        accButton.setWidth(rowHeight*2);
        sf2KitButton.setWidth(rowHeight*2);
        noAccButton.setWidth(rowHeight*2);
        voiceButton.setHeight(rowHeight*3/2);
        dualButton.setHeight(rowHeight*3/2);
        sf2BankButton.setHeight(rowHeight*3/2);
        sf2DirButton.setHeight(rowHeight*3/2);
        kmpDirButton.setHeight(rowHeight*3/2);
        mainSamplesButton.setHeight(rowHeight*3/2);
        kmpButton.setHeight(rowHeight*3/2);
        sf2Button.setHeight(rowHeight*3/2);
        worldButton.setHeight(rowHeight*3/2);
        orientButton.setHeight(rowHeight*3/2);
        userButton.setHeight(rowHeight*3/2);
        styleDirButton.setHeight(rowHeight*3/2);
        accButton.setHeight(rowHeight*3/2);
        sf2KitButton.setHeight(rowHeight*3/2);
        noAccButton.setHeight(rowHeight*3/2);
        // 320 - 135 = 185 in the example.
        listWidth = menuLeft - rowHeight3;
        layoutDone = true;

        // For non-PRO users the upgrade, logo and token buttons fill the space below the right
        // grid and left of the menu.
        if(!proUser) {
            if(upgradeButton!=null) {
                upgradeButton.layout(layoutWidth - 4 * rowHeight, rowHeight * 11 / 2 + 10, layoutWidth, rowHeight * 7 + 10);
                upgradeButton.setWidth(4*rowHeight);
                upgradeButton.setHeight(2*rowHeight);
            }
            if(logoButton!=null){
                logoButton.layout(menuLeft-4*rowHeight,col+9,menuLeft-5,rowHeight*5/2+10);
            }
            int tokenLeft = menuRight + rowHeight * 3;
            int tokenRight = tokenLeft + rowHeight3;
            if(tokenButton !=null) {
                tokenButton.layout(tokenLeft, rowHeight * 7 + 10, layoutWidth, rowHeight * 17 / 2 + 10);
                tokenButton.setWidth(tokenRight - tokenLeft);
            }
        }
    }

    /**
     * Also passes the flag to the menu panel; true makes the next onLayout run in full.
     */
    public void setListChanged(boolean isChanged){
        listChanged = isChanged;
        menuPanel.setListChanged(isChanged);
    }

    /**
     * Reverses the knob mapping: tempo 110 gives (110 - 50) * 100 / 150 = 40. Integer division
     * rounds down, so tempo 51 gives 0.
     */
    public void setTempoKnob(int tempo){
         int tempoValue =  (tempo - 50)*100/150;
        tempoKnob.setValue(tempoValue);
    }

    void setToken(int totalToken) {
        if(tokenButton !=null) {
            tokenButton.setText(String.format("🎁  %d Tokens", totalToken));
        }
    }
    public void setVariationExist(boolean[] enable) {
        this.variationEnabled = enable;
        refreshVariationButtons();
    }

    /**
     * Clamps the request to at least 7 and at most the piano's key count, applies it and syncs the
     * scroll bar; without a PianoView only the clamped value is stored. When the visible count
     * plus the first visible key reaches 95, the piano first scrolls to its current octave.
     * Example: a request of 3 becomes 7.
     */
    int setVisibleKeys(int keyNum){
        int visibleKeyMin = 7;
        visibleKeyCount = keyNum;
        if(visibleKeyCount<visibleKeyMin) {
            visibleKeyCount = visibleKeyMin;
        }
        if(PianoView.getInstance()==null) {
            return visibleKeyCount;
        }
        int totalKeys = PianoView.getInstance().getKeyCount();
        int scrollOctave = PianoView.getInstance().getCurrentOctave();
        int scrollStart = PianoView.getInstance().getLeftScrollKey();
        int scrollEnd = PianoView.getInstance().getRightScrollKey();

        if((visibleKeyCount+scrollStart)>=95){
            int octaveNumber = PianoView.getInstance().getCurrentOctave();
            PianoView.getInstance().scrollToOctave(octaveNumber);
        }
        if(visibleKeyCount>totalKeys)
            visibleKeyCount = totalKeys;

        PianoView.getInstance().setVisibleKeyCount(visibleKeyCount);
        refreshScrollBar();
        return visibleKeyCount;
    }
    void showUpgradeDialog() {
        // Non-cancelable dialog: only non-PRO users get the buy message and the buy button. If the
        // dialog cannot be shown, a toast with the buy text appears and the purchase flow starts
        // directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Upgrade to PRO or Try");
        builder.setCancelable(false);
        if(!proUser) {
          builder.setMessage(context.getString(R.string.buy_sf2sty));

        }else {
            builder.setMessage(context.getString(R.string.try_free));
        }
        if(!proUser) {
            builder.setPositiveButton(context.getString(R.string.buy_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LicenseManager.getInstance(context).purchase();
                }
            });
        }
        builder.setNegativeButton(context.getString(R.string.free_trial), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User chose free trial
                showRewardAd(1);
                dialog.cancel();
            }
        });
        builder.setNeutralButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled
                dialog.cancel();
                if (!proUser) {
                    ActivityMain.getInstance().showBannerAd();
                }
            }
        });
        try {
            builder.show();
        }catch (Exception ex){
            showToast(context.getString(R.string.buy_sf2sty));
            LicenseManager.getInstance(context).purchase();
        }
    }

    public void showToast(final String text) {
        // Goes through runOnUi so callers on worker threads can use it; an exception while showing
        // the toast is ignored.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
                }catch (Exception ignoredex){}
            }
        });
    }

    void showEarnTokenDialog() {
        // Non-cancelable offer: the positive button calls AdManager.showAd(0), and Cancel shows an
        // interstitial for non-PRO users. The ad timer is reset only when show returned without an
        // exception.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Earn Token");
        builder.setCancelable(false);
        builder.setMessage("Watch an ad, earn 2 tokens! Click 'Earn Tokens' to unlock premium features and enjoy an ad-free experience as long as you have tokens.");

        builder.setPositiveButton("Earn Token", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdManager.getInstance(ActivityMain.getInstance()).showAd(0);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!proUser) {
                    AdManager.getInstance(ActivityMain.getInstance()).showInterstitial();
                }
            }
        });

        try {
            builder.show();
            AdManager.getInstance(ActivityMain.getInstance()).resetAdTimer();
        } catch (Exception ignored) {
        }
    }

    boolean consumeTokenIfAvailable() {
        // Returns true for PRO users without touching tokens. Otherwise one stored token is spent
        // and the label updated, so 3 tokens become 2; with 0 tokens it returns false and changes
        // nothing. proUser is refreshed along the way.
        proUser = LicenseManager.getInstance(context).isBilled();
        if (proUser) return true;

        int token = ConsentManager2.getArrangerToken(context);
        if (token > 0) {
            // Subtract token immediately
            int remaining = token-1;

            ConsentManager2.setArrangerToken(context,remaining);
            setToken(remaining);
            return true;
        }

        return false; // no token available
    }

    /**
     * Always resets the presets, even when not recording. The stop path is the files dir that the
     * start used.
     */
    void stopRecording() {
        resetPresetsAndStop();
        if(!recording)return;

        // Ends the take on the same rec.wav path in the files dir that the start handler used.
        final String dir = ActivityMain.getFilesDirPath();

        File musicDir = new File(dir);
        if (!musicDir.exists()) {
            musicDir.mkdir();
        }
        ActivityMain.startStopRecord(dir + "rec.wav", false);
        // Clearing the flag lets the next record press start a new take; cancelling the blink
        // timer and clearing the tint then ends the record indicator.
        recording = false;
        recordTimer.cancel();
        recordStartButton.setColorFilter(Color.argb(0, 0, 0, 0));
        refreshMenuPanel();
    }
}
