/*
 * Builds the arranger keyboard's on-screen controls around a central ControlPanel and routes their
 * clicks to the sample banks, the piano view, the style settings and static ActivityMain calls.
 * The constructor reads saved preferences and calls initViews(), which creates every child, wires
 * the listeners through setupClickListeners() and leaves MAIN_FILE as the active type. onLayout()
 * positions all children by hand from the control panel's bounds. The sample file type, the
 * selected and dual instrument, the visible key count and the fade volume are shared by many
 * handlers. Timers for fading, record blinking and playback progress run on their own threads, and
 * the record blink and the fade-out's reset are posted back to main-looper handlers.
 */
package com.dortalix.arrangerkeyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.dortalix.arrangerkeyboard.listener.KeyChangeListener;
import com.tutelatechnologies.sdk.framework.TutelaSDKFactory;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main keyboard dashboard. Lays out the control panel, the keyboard overview and the
 * transport, voice, style and scroll buttons around it.
 */
public final class Dashboard extends RelativeLayout implements KeyChangeListener {

    /**
     * Decoded from a drawable resource on each initViews() call and kept in a static field, so
     * other classes can read it without holding a Dashboard; each newly initialised Dashboard
     * replaces it.
     */
    public static Bitmap keyBackground;
    /**
     * Set by the constructor to the newest Dashboard, so if more than one is built, getInstance()
     * returns the last one; it stays null until the first construction.
     */
    private static Dashboard instance;

    /**
     * Timers used to fade the volume out, to restore it afterwards and to fade it in
     */
    Timer fadeOutTimer;
    /**
     * Scheduled 1500 ms after a fade-out reaches zero to put the fade volume back to 1; when it
     * runs it cancels itself and clears this field.
     */
    Timer fadeRestoreTimer;
    /**
     * Non-null only while a fade-in is running; the fade-out handler checks it and, if it is set,
     * cancels it and returns without starting a fade of its own.
     */
    Timer fadeInTimer;
    /**
     * Timer blinking the record icon while recording
     */
    Timer recordTimer;
    /**
     * Timer updating the song progress during playback
     */
    Timer playTimer;

    /**
     * KMP file that the main instrument is taken from when the type is KMP_FILE; the KMP button
     * sets it to the first entry of the instrument list, and setKmpFile() replaces it.
     */
    File kmpFile;

    /**
     * The control panel used to interact with the currently selected key
     */
    private ControlPanel controlPanel;

    /**
     * Each of these views is created in initViews() and given its bounds in onLayout(), which
     * calls layout() on it directly instead of relying on RelativeLayout rules.
     */
    private ImageButton scrollLeftButton, scrollRightButton, scrollHomeButton, scrollEndButton;
    private ImageButton menuNextButton, menuPrevButton, menuToggleButton;
    private ImageButton panelOneButton, panelMButton, panelLButton;
    private ImageButton fadeInButton, fadeInIconButton, fadeOutButton;
    /**
     * Transport buttons to the right of the control panel, plus the utility, loop, share, settings
     * and music buttons; the music button's listener is set in initViews(), the others in
     * setupClickListeners().
     */
    private ImageButton recordButton, stopRecordButton, playButton, stopPlayButton, utilityButton, loopButton, shareButton, settingsButton, musicButton;
    private ImageButton proButton, proButton2;
    private ImageButton tutelaButton;
    /**
     * Sample file type selectors; loadMainSf2(), selectSf2Mode() and the KMP and SF2 handlers each
     * select one of the three and clear the other two.
     */
    private Button mainButton, kmpButton, sf2Button;
    /**
     * Act as one radio group: the dual, voice and load-SF2 handlers each select their own button
     * and clear the other two.
     */
    private Button dualButton, ldSf2Button, voiceButton;
    /**
     * Style page selectors; TR, WORLD and FILE open StyleList pages 0, 1 and 2.
     */
    private Button trButton, worldButton, fileButton;
    /**
     * Accompaniment selectors; initViews() starts with NO ACC highlighted, and the ACC and NO ACC
     * handlers and selectLdSf2() each highlight one and clear the others.
     */
    private Button accButton, sf2AccButton, noAccButton;
    private Button introAButton, introBButton, introCButton;
    private Button aaButton, baButton, bbButton, ccButton, ddButton;
    private Button mainAButton, mainBButton, mainCButton, mainDButton;
    private Button endingAButton, endingBButton, endingCButton;

    /**
     * Fifteen style section buttons kept in the index order StyleSettings.selectSection() expects;
     * onLayout() maps them onto 18 slots with gaps between the groups.
     */
    private Button[] sectionButtons;

    /**
     * Fetched again from StyleSettings.getInstance() before each use in the tempo knob listener
     * and in resetPlayback(), so it holds whatever that call last returned.
     */
    private StyleSettings styleSettings;
    /**
     * The overview displays the visible keyboard range
     */
    private KeyboardOverview overview;
    /**
     * Total dashboard width from the last onLayout(). It is zero until the first layout, and the
     * right-scroll clamp and the right-edge button positions read it.
     */
    private int width;
    /**
     * KMP file for the dual voice, which setInstrument() hands to the KMP bank; it stays null
     * until setDualKmpFile() is called.
     */
    private File dualKmpFile;
    /**
     * Created only when initViews() finds no license, so each use checks it for null first.
     */
    private Button licenseButton;

    /**
     * Handler to run on the UI thread and update the record icon while recording
     */
    Handler recordHandler;
    /**
     * Adapter holding the voice names of the control panel
     */
    VoiceAdapter voiceAdapter;
    /**
     * The task blinking the record icon during recording
     */
    TimerTask recordTask;
    /**
     * The task updating the playback progress
     */
    TimerTask playTask;
    /**
     * Folder in which the current recording was started; the audio itself goes to rec.wav inside
     * it.
     */
    String recordPath;

    TextView voiceLabel, styleLabel, wheelLabel;
    TextView introLabel, fillLabel, mainVariationLabel, endingLabel;
    /**
     * Its range of 0..100 maps linearly to tempo 50..200, and setTempoKnob() applies the inverse
     * mapping.
     */
    KnobView tempoKnob;
    /**
     * Three positions, 0, 1 and 2, matching the Pitchbend, Modulation and Sustain labels set by
     * its listener.
     */
    private WheelBar wheel;

    /**
     * Cached license state, read in initViews() and again on each pro button press; onLayout() and
     * showProDialog() use the cached value.
     */
    private boolean licensed;

    /**
     * While true, selectInstrument() returns before any bank is touched; selectVoiceItem() and
     * selectVoiceItemAlt() reset it to false.
     */
    boolean loading = false;
    /**
     * Flipped on each 500 ms record tick to alternate the record icon's tint.
     */
    boolean recordBlink = true;
    /**
     * True from the record press that starts a recording until stopRecording(); a record press
     * while it is true only shows the player.
     */
    boolean recording = false;
    /**
     * Forces the next onLayout() to lay out the children even if the size did not change
     */
    boolean listChanged = false;
    /**
     * Fade level from 0 to 1. The fade timers write it on their own threads and pass it to
     * ActivityMain.setFadeVolume() on every tick.
     */
    float volume = 1.0F;
    /**
     * Alpha shared by the dimmed text buttons, the transport icons and the tempo knob.
     */
    float dimAlpha = 0.8F;
    /**
     * Starts at NONE, but setupClickListeners() sets MAIN_FILE during construction; the type
     * decides which of the three banks each instrument call goes to.
     */
    SampleFileType sampleFileType = SampleFileType.NONE;
    /**
     * -1 means no voice has been chosen yet, in which case selectVoice() picks instrument 0.
     */
    private int selectedInstrument = -1;
    /**
     * -1 means no dual voice; selectDual() then picks 0, and the KMP handler sets it back to -1
     * through setInstrument(-1).
     */
    private int dualInstrument = -1;
    /**
     * Refreshed from the adapter count before each highlight pass.
     */
    private int voiceCount = 44;
    /**
     * Flipped on each play press and passed to ActivityMain.setPlayingUriAudioPlayer(), so the
     * same button starts and pauses playback; stop play forces it back to false.
     */
    private boolean playing = false;
    /**
     * Last horizontal scroll offset in pixels, computed by the scroll buttons.
     */
    private int scrollX = 0;
    /**
     * Overwritten in onLayout() with a quarter of the control panel's height; the local of the
     * same name in that method is the panel's own layout height.
     */
    private int menuHeight = 45;

    /**
     * Sample bank for each sample file type, kept for the lifetime of the app
     */
    SampleBank mainSamples = ArrangerKeyboardApp.getInstance().getMainSamples();
    /**
     * Fetched once at construction. selectInstrument() fetches the banks again into locals, while
     * setInstrument(), getSamples() and the volume menu use these fields.
     */
    SampleBank sf2Samples = ArrangerKeyboardApp.getInstance().getSf2Samples();
    SampleBank kmpSamples = ArrangerKeyboardApp.getInstance().getKmpSamples();

    /**
     * Plain handler to run on ui thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both post to the main looper, so runnables queued from the click handlers and from the menu
     * event run on the UI thread in the order they were posted.
     */
    Handler postHandler;
    Handler keyHandler;

    /**
     * Kept so that the child views, the ControlPanel and the KeyboardOverview are built with the
     * same context and attributes as the dashboard.
     */
    private final Context context;
    /**
     * Handler used to show toasts
     */
    private Handler toastHandler;
    private final AttributeSet attrs;
    /**
     * Passed both to SampleBank and to the control panel; the constructor fixes it at 2.
     */
    private int commaMode;
    /**
     * Width value for other views to read; it defaults to 200 and becomes the utility/loop
     * boundary (loopLeft) after each layout.
     */
    int listWidth;
    /**
     * Menu page index that the next and previous buttons cycle from 0 to 10; the toggle button
     * first resyncs it from the control panel.
     */
    private int menuOption;
    /**
     * Default shared preferences of the application; they hold the visible key count and the
     * stored SF2 file path.
     */
    private final SharedPreferences prefs;
    /**
     * Persisted under "audiospiano_visible_key" with a default of 14, and kept between 7 and the
     * piano's key count by setVisibleKeyCount().
     */
    private int visibleKeys;

    public Dashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
        // Both handlers are bound to the main looper, so work posted from timer threads or other
        // threads runs on the UI thread.
        postHandler = new Handler(Looper.getMainLooper());
        keyHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        // Bound to the looper of the thread that runs the constructor, which is where showToast()
        // posts its toasts.
        toastHandler = new Handler();
        StartupHelper.init(context);
        this.attrs = attrs;
        // Registered before initViews() so that code reached during initialisation can already use
        // getInstance().
        instance = this;
        commaMode = 2;
        listWidth = 200;
        this.setBackgroundResource(2131099867);
        // The comma mode is set statically on SampleBank, so it applies to every bank.
        SampleBank.setCommaMode(commaMode);
        menuOption = 0;
        // Needs ActivityMain.getInstance() to be set already, because its application context is
        // used to open the preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMain.getInstance().getApplicationContext());
        // Uses the same key that saveVisibleKeys() writes, so the count survives restarts; 14 is
        // used when nothing has been stored.
        visibleKeys = prefs.getInt("audiospiano_visible_key", 14);

        // Only the finished callback acts: it logs the reward name and amount and opens a web page
        // through ActivityMain. The other callbacks are left empty.
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {
            }
            @Override
            public void onRewardedVideoFailedToLoad() {
            }
            @Override
            public void onRewardedVideoShown() {
            }
            @Override
            public void onRewardedVideoShowFailed() {
            }
            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                Log.d("Ogury", "User has received reward '" + name + "' with value: " + String.valueOf(amount));
                ActivityMain.getInstance().openUrl("https://www.keyboard-app.example/sf2sty");
            }
            @Override
            public void onRewardedVideoClosed(boolean finished) {
            }
            @Override
            public void onRewardedVideoExpired() {
            }
            @Override
            public void onRewardedVideoClicked() {
            }
        });

        // Runs last so that prefs, visibleKeys, the handlers and commaMode are set before the
        // views and listeners that read them are created.
        initViews();
    }

    /**
     * Gives the text buttons a shared look: centred bold white 8 sp text pushed down by 22 px of
     * top padding, dimmed to dimAlpha, with the given label.
     */
    private void styleButton(Button b, String text) {
        b.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        b.setPaddingRelative(0, 22, 0, 0);
        b.setTextSize(8f);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setTextColor(Color.WHITE);
        b.setText(text);
        b.setAlpha(dimAlpha);
    }

    public static Dashboard getInstance() {
        return instance;

    }

    /**
     * The license button exists only when initViews() found no license, so the null check covers
     * the licensed case.
     */
    public void hideLicenseButton() {
        if (licenseButton!=null)
            licenseButton.setVisibility(View.GONE);
    }

    /**
     * Initialize all views and their listeners
     */
    void initViews() {

        // Decoded before any child is built, so the static bitmap is in place when the views that
        // may read it are created.
        keyBackground = BitmapFactory.decodeResource(this.getResources(), 2131099892);

        // The control panel must exist before the voice adapter, which reads its voice names, and
        // before setupClickListeners(), whose handlers call it.
        controlPanel = new ControlPanel(context, attrs);
        recordHandler = new Handler(Looper.getMainLooper());
        fadeOutButton = new ImageButton(context);
        fadeInIconButton = new ImageButton(context);
        scrollLeftButton = new ImageButton(context, attrs);
        scrollRightButton = new ImageButton(context, attrs);
        scrollHomeButton = new ImageButton(context, attrs);
        scrollEndButton = new ImageButton(context, attrs);
        panelLButton = new ImageButton(context);
        panelMButton = new ImageButton(context);
        panelOneButton = new ImageButton(context, attrs);
        proButton2 = new ImageButton(context);
        proButton = new ImageButton(context);
        menuNextButton = new ImageButton(context);
        menuPrevButton = new ImageButton(context);
        menuToggleButton = new ImageButton(context);

        dualButton = new Button(context);
        voiceButton = new Button(context);
        trButton = new Button(context);
        worldButton = new Button(context);
        fileButton = new Button(context);
        accButton = new Button(context);
        sf2AccButton = new Button(context);
        noAccButton = new Button(context);

        mainButton = new Button(context);
        kmpButton = new Button(context);
        sf2Button = new Button(context);
        ldSf2Button = new Button(context);

        recordButton = new ImageButton(context);
        stopRecordButton = new ImageButton(context);
        playButton = new ImageButton(context);
        loopButton = new ImageButton(context);
        utilityButton = new ImageButton(context);
        stopPlayButton = new ImageButton(context);
        fadeInButton = new ImageButton(context);
        shareButton = new ImageButton(context);
        tutelaButton = new ImageButton(context);
        settingsButton = new ImageButton(context);
        wheel = new WheelBar(context);
        // A max of 2 gives three wheel positions; the progress value goes straight to
        // ActivityMain.setWheelMode().
        wheel.setMax(2);
        wheel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ActivityMain.setWheelMode(progress);

                // Maps 0, 1 and 2 to the three label texts; any other value would give an empty
                // label.
                final String text = (progress == 0 ? "Pitchbend" : progress == 1 ? "Modulation" : progress == 2 ? "Sustain" : "");
                // Posted to the label's queue so the text is changed on the UI thread.
                Dashboard.this.wheelLabel.post(new Runnable() {
                    @Override
                    public void run() {
                        wheelLabel.setText(text);
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // The array order is the section index passed to StyleSettings.selectSection(): 0–2 intro,
        // 3–7 fill-ins, 8–11 main variations, 12–14 ending. Keep it in step with the layout loops in
        // onLayout().
        sectionButtons = new Button[15];

        introAButton = new Button(context);
        introBButton = new Button(context);
        introCButton = new Button(context);

        aaButton = new Button(context);
        baButton = new Button(context);
        bbButton = new Button(context);
        ccButton = new Button(context);
        ddButton = new Button(context);

        mainAButton = new Button(context);
        mainBButton = new Button(context);
        mainCButton = new Button(context);
        mainDButton = new Button(context);

        endingAButton = new Button(context);
        endingBButton = new Button(context);
        endingCButton = new Button(context);

        voiceLabel = new TextView(context);
        styleLabel = new TextView(context);
        wheelLabel = new TextView(context);

        introLabel = new TextView(context);
        fillLabel = new TextView(context);
        mainVariationLabel = new TextView(context);
        endingLabel = new TextView(context);

        // One light blue-white shade is used for all captions except the wheel label, which keeps
        // its default colour.
        int off_white=Color.rgb(220,240,255);

        voiceLabel.setTextColor(off_white);
        styleLabel.setTextColor(off_white);

        introLabel.setTextColor(off_white);
        fillLabel.setTextColor(off_white);
        mainVariationLabel.setTextColor(off_white);
        endingLabel.setTextColor(off_white);

        wheelLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        wheelLabel.setText("Pitchbend");
        wheelLabel.setTextSize(10f);

        voiceLabel.setGravity(Gravity.LEFT | Gravity.TOP);
        styleLabel.setGravity(Gravity.LEFT | Gravity.TOP);

        introLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        fillLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mainVariationLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        endingLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        voiceLabel.setTextSize(8f);
        styleLabel.setTextSize(8f);

        introLabel.setTextSize(8f);
        fillLabel.setTextSize(8f);
        mainVariationLabel.setTextSize(8f);
        endingLabel.setTextSize(8f);

        voiceLabel.setTypeface(Typeface.DEFAULT_BOLD);
        styleLabel.setTypeface(Typeface.DEFAULT_BOLD);

        introLabel.setTypeface(Typeface.DEFAULT_BOLD);
        fillLabel.setTypeface(Typeface.DEFAULT_BOLD);
        mainVariationLabel.setTypeface(Typeface.DEFAULT_BOLD);
        endingLabel.setTypeface(Typeface.DEFAULT_BOLD);

        // The leading tab indents the two left-aligned side captions.
        voiceLabel.setText("\tVOICE");
        styleLabel.setText("\tSTYLE");
        introLabel.setText("INTRO");
        fillLabel.setText("FILL IN");
        mainVariationLabel.setText("MAIN VARIATION");
        endingLabel.setText("ENDING");


        sectionButtons[0] = introAButton;
        sectionButtons[1] = introBButton;
        sectionButtons[2] = introCButton;
        sectionButtons[3] = aaButton;
        sectionButtons[4] = baButton;
        sectionButtons[5] = bbButton;
        sectionButtons[6] = ccButton;
        sectionButtons[7] = ddButton;
        sectionButtons[8] = mainAButton;
        sectionButtons[9] = mainBButton;
        sectionButtons[10] = mainCButton;
        sectionButtons[11] = mainDButton;
        sectionButtons[12] = endingAButton;
        sectionButtons[13] = endingBButton;
        sectionButtons[14] = endingCButton;

        introAButton.setBackgroundResource(2131099813);
        introBButton.setBackgroundResource(2131099813);
        introCButton.setBackgroundResource(2131099813);

        aaButton.setBackgroundResource(2131099813);
        baButton.setBackgroundResource(2131099813);
        bbButton.setBackgroundResource(2131099813);
        ccButton.setBackgroundResource(2131099813);
        ddButton.setBackgroundResource(2131099813);

        mainAButton.setBackgroundResource(2131099813);
        mainBButton.setBackgroundResource(2131099813);
        mainCButton.setBackgroundResource(2131099813);
        mainDButton.setBackgroundResource(2131099813);

        endingAButton.setBackgroundResource(2131099813);
        endingBButton.setBackgroundResource(2131099813);
        endingCButton.setBackgroundResource(2131099813);

        // Section buttons get their own style instead of styleButton(): text at the bottom, no
        // bold typeface and no dimming.
        for (int i = 0; i < 15; i++) {
            sectionButtons[i].setTextSize(8);
            sectionButtons[i].setTextColor(Color.WHITE);
            sectionButtons[i].setGravity(Gravity.CENTER | Gravity.BOTTOM);
            sectionButtons[i].setPadding(0, 22, 0, 0);
        }

        introAButton.setText("A");
        introBButton.setText("B");
        introCButton.setText("C");

        mainAButton.setText("A");
        mainBButton.setText("B");
        mainCButton.setText("C");
        mainDButton.setText("D");


        aaButton.setText("AA");
        baButton.setText("BA");
        bbButton.setText("BB");
        ccButton.setText("CC");
        ddButton.setText("DD");

        endingAButton.setText("A");
        endingBButton.setText("B");
        endingCButton.setText("C");


        sf2Button.setBackgroundResource(2131099813);
        mainButton.setBackgroundResource(2131099813);
        kmpButton.setBackgroundResource(2131099813);

        musicButton = new ImageButton(context);
        musicButton.setBackgroundResource(2131099813);
        musicButton.setImageResource(2131099859);

        musicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the music browser as a new activity, started from ActivityMain.
                ActivityMain.getInstance().startActivity(new Intent(ActivityMain.getInstance(), MusicBrowser.class));
            }
        });


        tempoKnob = new KnobView(context);
        tempoKnob.setLayoutParams(new RelativeLayout.LayoutParams(50, 50));
        tempoKnob.setKnob(0);
        tempoKnob.setMax(100);
        tempoKnob.setAlpha(dimAlpha);
        tempoKnob.setKnobListener(new KnobView.KnobListener() {
            @Override
            public void onKnobChanged(int value) {
                // knob 0..100 maps to tempo 50..200
                int tempo = value * 150 / 100 + 50;
                // Example: knob 50 gives 50·150/100+50 = 125, and knob 0 and 100 give 50 and 200.
                // Each change also switches the control panel to page 2 and passes it the tempo
                // minus 50, a value in 0..150.
                styleSettings = StyleSettings.getInstance(context);
                styleSettings.setTempo(tempo);
                controlPanel.setMenuOption(2);

                controlPanel.setTempo(tempo-50);
            }

            @Override
            public void onKnobReleased(int value) {

            }
        });

        menuNextButton.setImageResource(2131099934);
        menuPrevButton.setImageResource(2131099868);
        menuToggleButton.setImageResource(2131099902);
        panelMButton.setImageResource(2131099923);
        panelLButton.setImageResource(2131099903);

        proButton.setImageResource(2131099869);
        proButton2.setImageResource(2131099869);

        scrollLeftButton.setPadding(0, 0, 0, 0);
        scrollRightButton.setPadding(0, 0, 0, 0);
        panelOneButton.setPadding(0, 0, 0, 0);
        scrollHomeButton.setPadding(0, 0, 0, 0);
        scrollEndButton.setPadding(0, 0, 0, 0);
        recordButton.setPadding(0, 0, 0, 0);
        stopRecordButton.setPadding(0, 0, 0, 0);
        playButton.setPadding(10, 10, 10, 10);
        stopPlayButton.setPadding(15, 15, 15, 15);
        loopButton.setPadding(0, 0, 0, 0);
        fadeInButton.setPadding(0, 0, 0, 0);
        proButton.setPadding(0, 0, 0, 0);
        proButton2.setPadding(0, 0, 0, 0);
        utilityButton.setPadding(0, 0, 0, 0);

        recordButton.setBackgroundResource(2131099813);
        stopRecordButton.setBackgroundResource(2131099813);
        panelOneButton.setBackgroundResource(2131099813);
        panelMButton.setBackgroundResource(2131099813);
        panelLButton.setBackgroundResource(2131099813);
        playButton.setBackgroundResource(2131099813);
        utilityButton.setBackgroundResource(2131099813);
        loopButton.setBackgroundResource(2131099813);
        stopPlayButton.setBackgroundResource(2131099813);
        fadeInButton.setBackgroundResource(2131099813);
        shareButton.setBackgroundResource(2131099813);
        settingsButton.setBackgroundResource(2131099813);
        scrollLeftButton.setBackgroundResource(2131099813);
        scrollRightButton.setBackgroundResource(2131099813);
        scrollHomeButton.setBackgroundResource(2131099813);
        scrollEndButton.setBackgroundResource(2131099813);
        tutelaButton.setBackgroundResource(2131099813);
        dualButton.setBackgroundResource(2131099813);
        voiceButton.setBackgroundResource(2131099813);
        mainButton.setBackgroundResource(2131099813);
        kmpButton.setBackgroundResource(2131099813);
        sf2Button.setBackgroundResource(2131099813);

        trButton.setBackgroundResource(2131099813);
        worldButton.setBackgroundResource(2131099813);
        fileButton.setBackgroundResource(2131099813);
        accButton.setBackgroundResource(2131099813);
        ldSf2Button.setBackgroundResource(2131099813);
        sf2AccButton.setBackgroundResource(2131099813);
        noAccButton.setBackgroundResource(2131099813);



        // Starts with NO ACC highlighted; no accompaniment call is made here, so this sets only
        // the button state.
        accButton.setSelected(false);
        noAccButton.setSelected(true);

        styleButton(mainButton,"MAIN");
        styleButton(kmpButton,"KMP");
        styleButton(sf2Button,"SF2");


        styleButton(voiceButton,"VOICE");
        styleButton(dualButton,"DUAL");
        styleButton(trButton,"TR");
        styleButton(worldButton,"WORLD");
        styleButton(fileButton,"FILE");
        styleButton(accButton,"ACC");
        styleButton(ldSf2Button,"LD SF2");
        styleButton(sf2AccButton,"SF2");
        styleButton(noAccButton,"NO ACC");


        scrollLeftButton.setImageResource(2131099863);
        scrollRightButton.setImageResource(2131099865);
        scrollHomeButton.setImageResource(2131099864);
        scrollEndButton.setImageResource(2131099866);
        tutelaButton.setImageResource(2131099887);
        fadeInIconButton.setImageResource(2131099874);
        fadeOutButton.setImageResource(2131099873);


        fadeInIconButton.setScaleType(ScaleType.FIT_XY);
        fadeOutButton.setScaleType(ScaleType.FIT_XY);
        scrollLeftButton.setScaleType(ScaleType.FIT_XY);
        scrollRightButton.setScaleType(ScaleType.FIT_XY);
        panelMButton.setScaleType(ScaleType.FIT_XY);
        panelLButton.setScaleType(ScaleType.FIT_XY);
        scrollHomeButton.setScaleType(ScaleType.FIT_XY);
        scrollEndButton.setScaleType(ScaleType.FIT_XY);
        menuToggleButton.setScaleType(ScaleType.FIT_XY);
        panelOneButton.setScaleType(ScaleType.FIT_XY);
        stopPlayButton.setScaleType(ScaleType.FIT_XY);
        recordButton.setScaleType(ScaleType.FIT_XY);
        stopRecordButton.setScaleType(ScaleType.FIT_XY);

        utilityButton.setScaleType(ScaleType.FIT_XY);
        loopButton.setScaleType(ScaleType.FIT_XY);
        fadeInButton.setScaleType(ScaleType.FIT_XY);
        shareButton.setScaleType(ScaleType.FIT_XY);
        proButton.setScaleType(ScaleType.FIT_XY);
        proButton2.setScaleType(ScaleType.FIT_XY);
        menuNextButton.setScaleType(ScaleType.FIT_XY);
        menuPrevButton.setScaleType(ScaleType.FIT_XY);
        tutelaButton.setScaleType(ScaleType.FIT_XY);
        settingsButton.setScaleType(ScaleType.FIT_XY);

        // Play uses the platform's stock play icon, and the stop play handler restores that same
        // icon.
        recordButton.setImageResource(2131099926);
        stopRecordButton.setImageResource(2131099931);
        playButton.setImageResource(android.R.drawable.ic_media_play);

        stopPlayButton.setImageResource(2131099889);
        utilityButton.setImageResource(2131099744);
        loopButton.setImageResource(2131099904);
        fadeInButton.setImageResource(2131099875);
        shareButton.setImageResource(2131099930);
        settingsButton.setImageResource(2131099871);

        // Transport and utility icons share the dimmed alpha, while the scroll and panel buttons
        // stay fully opaque.
        recordButton.setAlpha(dimAlpha);
        stopRecordButton.setAlpha(dimAlpha);
        playButton.setAlpha(dimAlpha);
        stopPlayButton.setAlpha(dimAlpha);
        utilityButton.setAlpha(dimAlpha);
        loopButton.setAlpha(dimAlpha);
        fadeInButton.setAlpha(dimAlpha);
        shareButton.setAlpha(dimAlpha);
        settingsButton.setAlpha(dimAlpha);

        // Children are drawn in the order they are added, so views added later, such as the pro
        // and section buttons, paint over earlier ones wherever their bounds overlap.
        overview = new KeyboardOverview(context, attrs);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(scrollLeftButton);
        this.addView(scrollRightButton);
        this.addView(scrollHomeButton);
        this.addView(scrollEndButton);
        this.addView(menuToggleButton);
        this.addView(controlPanel);
        this.addView(recordButton);
        this.addView(stopRecordButton);
        this.addView(playButton);
        this.addView(stopPlayButton);
        this.addView(loopButton);
        this.addView(utilityButton);
        this.addView(musicButton);
        this.addView(fadeInButton);
        this.addView(tutelaButton);
        this.addView(shareButton);
        this.addView(settingsButton);
        this.addView(wheel);
        this.addView(overview);
        this.addView(panelLButton);
        this.addView(panelOneButton);
        this.addView(panelMButton);
        this.addView(menuPrevButton);
        this.addView(menuNextButton);
        this.addView(dualButton);
        this.addView(mainButton);
        this.addView(kmpButton);
        this.addView(sf2Button);
        this.addView(voiceButton);
        this.addView(tempoKnob);
        this.addView(ldSf2Button);

        this.addView(trButton);
        this.addView(worldButton);
        this.addView(fileButton);
        this.addView(accButton);
        this.addView(sf2AccButton);
        this.addView(noAccButton);

        this.addView(wheelLabel);

        this.addView(voiceLabel);
        this.addView(styleLabel);
        this.addView(introLabel);
        this.addView(fillLabel);
        this.addView(mainVariationLabel);
        this.addView(endingLabel);


        this.addView(proButton);
        this.addView(proButton2);

        for (int i = 0; i < sectionButtons.length; i++) {
            this.addView(sectionButtons[i]);
        }


        // Attached after all children exist, because the listeners reference them; this call also
        // makes MAIN_FILE the active type and highlights the MAIN button.
        setupClickListeners();
        panelOneButton.setImageResource(2131099927);
        panelLButton.setBackgroundResource(2131099813);
        panelMButton.setBackgroundResource(2131099813);
        menuPrevButton.setBackgroundResource(2131099813);
        menuNextButton.setBackgroundResource(2131099813);
        menuToggleButton.setBackgroundResource(2131099813);

        fadeInIconButton.setBackgroundResource(2131099813);
        fadeOutButton.setBackgroundResource(2131099813);

        panelLButton.setPadding(10, 10, 10, 10);
        panelMButton.setPadding(10, 10, 10, 10);
        panelOneButton.setPadding(0, 0, 0, 0);

        menuPrevButton.setPadding(10, 10, 10, 10);
        menuNextButton.setPadding(10, 10, 10, 10);
        menuToggleButton.setPadding(0, 0, 0, 0);

        tutelaButton.setPadding(5, 5, 5, 5);
        shareButton.setPadding(5, 5, 5, 5);
        settingsButton.setPadding(5,5,5,5);
        fadeInIconButton.setPadding(5, 5, 5, 5);
        fadeOutButton.setPadding(5, 5, 5, 5);

        // Seeds the control panel with the saved key count before the first layout.
        controlPanel.setVisibleKeys(visibleKeys);
        controlPanel.setComma(commaMode);

        controlPanel.setComma(commaMode);

        // Page 0 matches the menuOption value set in the constructor.
        controlPanel.setMenuOption(0);
        //create voice adapter for the voice list
        voiceAdapter = new VoiceAdapter(context, 2131361838, this.controlPanel.getVoiceNames());

        // Returns at once if the piano view has not been created yet, in which case the key range
        // is pushed only on a later call.
        updateKeyBounds();

        // Read once here. When unlicensed, a license button is created and added so that
        // onLayout() can place it in the right column.
        licensed = LicenseManager.getInstance(context).isLicensed();
        if (!licensed) {
            Log.v("LicenseOK", "false");
            if (licenseButton==null)
                licenseButton = new Button(context);
            licenseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean licenseOK = LicenseManager.getInstance(context).isLicensed();
                    if (!licenseOK)
                        LicenseManager.getInstance(context).requestLicense();
                    else {
                        if (licenseButton!=null)
                            licenseButton.setVisibility(GONE);
                    }
                }
            });

            // Checked again so that the button is added only if the license has still not arrived.
            if (!LicenseManager.getInstance(context).isLicensed())
                this.addView(licenseButton);
            licenseButton.setText(context.getString(2131492918));
            licenseButton.setTextSize(12f);
            licenseButton.setTypeface(null, Typeface.BOLD);
            licenseButton.setGravity(Gravity.CENTER);
            licenseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LicenseManager.getInstance(context).requestLicense();
                }
            });

        }

    }

    /**
     * Update the state when the Dual button is selected.
     */
    public void selectDual() {
        // The first call defaults the dual voice to instrument 0, applies it to the current bank
        // and highlights it; later calls only re-highlight the stored one. Any exception inside is
        // swallowed, and the dual list is shown either way.
        try {
            if (dualInstrument == -1) {
                dualInstrument = 0;
                setInstrument(0);
                DualInstrumentList.getInstance().select(0);
            } else
                DualInstrumentList.getInstance().select(dualInstrument);
            voiceButton.setSelected(false);
            dualButton.setSelected(true);
            ldSf2Button.setSelected(false);

        }catch (Exception e) {}
        controlPanel.showDualList(true);
        // Forces the next onLayout() to run its body even though the size did not change, and
        // passes the same flag to the control panel.
        setListChanged(true);

    }

    /**
     * Update the state when the Voice button is selected.
     */
    public void selectVoice() {
        // Mirrors selectDual(). On first use, instrument 0 goes through selectInstrument(), which
        // also updates the piano and key range; otherwise the list only re-highlights the stored
        // voice.
        try {
            if (selectedInstrument == -1) {
                selectedInstrument = 0;
                selectInstrument(0);
                InstrumentList.getInstance().select(0);

            } else
                InstrumentList.getInstance().select(selectedInstrument);
            voiceButton.setSelected(true);
            dualButton.setSelected(false);
            ldSf2Button.setSelected(false);
        }catch (Exception e) {}
        controlPanel.showVoiceList(true);
        setListChanged(true);

    }

    /**
     * Returns -1 until a dual voice has been chosen.
     */
    public int getDualInstrument() {
        return dualInstrument;
    }

    /**
     * Highlight the selected instrument at the given index.
     * @param selected
     */
    public void selectVoiceItem(int selected) {
        // Clears the loading flags first. Every adapter row is then set to state 0 except the
        // selected index, which gets state 2; with an index outside 0..count-1, all rows end at 0.
        // Example: with count 3 and selected 1, the states become 0, 2, 0.
        controlPanel.setLoading(false);
        voiceCount = voiceAdapter.getCount();
        for (int i = 0; i < voiceCount; i++)
            if (i == selected)
                voiceAdapter.setItemState(selected, (byte) 2);
            else
                voiceAdapter.setItemState(i, (byte) 0);
        loading = false;
    }

    /**
     * Highlight the alternate instrument at the given index.
     * @param selected
     */
    public void selectVoiceItemAlt(int selected) {
        // Same pass as selectVoiceItem(), but the chosen row gets state 1, so the dual highlight
        // uses a different state value from the main one.
        controlPanel.setLoading(false);
        voiceCount = voiceAdapter.getCount();
        for (int i = 0; i < voiceCount; i++)
            if (i == selected)
                voiceAdapter.setItemState(selected, (byte) 1);
            else
                voiceAdapter.setItemState(i, (byte) 0);
        loading = false;
    }

    /**
     * Load the main sf2 bank and switch to the main sample file type
     * @param doAutoSelect Set to true to show the voice list after loading
     */
    public void loadMainSf2(final boolean doAutoSelect) {
        // Runs on the main looper. If MAIN_FILE was already active, the current voice is reapplied
        // before the reload. After the main SF2 file is loaded, the buttons and the control panel
        // switch to MAIN_FILE and instrument 0 is selected, so the voice always ends at 0.
        postHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sampleFileType == SampleFileType.MAIN_FILE) {
                    selectInstrument(selectedInstrument);
                    if (doAutoSelect)
                        controlPanel.showVoiceList(true);
                }
                ActivityMain.loadSf2(SoundfontList.mainSf2File.getAbsolutePath(), true);
                sampleFileType = SampleFileType.MAIN_FILE;
                mainButton.setSelected(true);
                kmpButton.setSelected(false);
                sf2Button.setSelected(false);
                controlPanel.setSampleFileType(SampleFileType.MAIN_FILE);
                if (doAutoSelect) {
                    controlPanel.showVoiceList(true);
                }
                InstrumentList.getInstance().select(0);
                selectInstrument(0);
            }
        });
    }

    /**
     * Set the next menu option in the control panel
     */
    public void nextMenuOption(){
        // Wraps past 10 back to 0, which gives eleven pages; for example 10 steps to 11 and
        // becomes 0.
        menuOption++;
        if (menuOption>10) menuOption=0;
        controlPanel.setMenuOption(menuOption);
    }

    /**
     * Set the previous menu option in the control panel
     */
    public void prevMenuOption() {
        // Wraps below 0 to 10; for example 0 steps to -1 and becomes 10.
        menuOption--;
        if (menuOption<0) menuOption=10;
        controlPanel.setMenuOption(menuOption);
    }

    /**
     * Reapplies the knob's size, marker and range, then sets the value one step above the current
     * one and back again, so the knob ends at the value it started with.
     */
    public void resetTempoKnob(){
        tempoKnob.setLayoutParams(new RelativeLayout.LayoutParams(50, 50));
        tempoKnob.setKnob(0);
        tempoKnob.setMax(100);
        int knobTurn=tempoKnob.getValue();
        tempoKnob.setValue(knobTurn+1);
        tempoKnob.setValue(knobTurn);
    }

    /**
     * Passes true to ControlPanel.refresh(); stopRecording() calls this when a recording ends.
     */
    public void refreshControlPanel() {
        controlPanel.refresh(true);
    }

    /**
     * Saves the number of visible keys to the preferences
     */
    void saveVisibleKeys() {
        // apply() writes the value asynchronously; setVisibleKeyCount() calls this after each
        // change.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("audiospiano_visible_key", visibleKeys);
        editor.apply();
    }

    /**
     * Sets the dual instrument in the sample bank of the current sample file type
     */
    void setInstrument(int newInstrument) {
        // The field is updated for every type, but a bank call is made only for MAIN_FILE,
        // SF2_FILE and KMP_FILE, so with NONE no bank is told. The KMP path passes dualKmpFile,
        // which is set through setDualKmpFile().
        this.dualInstrument = newInstrument;
        if (sampleFileType==SampleFileType.MAIN_FILE) {
            mainSamples.setDualInstrument(newInstrument, true);
        }else if (sampleFileType==SampleFileType.SF2_FILE)
            sf2Samples.setDualInstrument(newInstrument, true);
        else if (sampleFileType==SampleFileType.KMP_FILE)
            kmpSamples.setDualKmpInstrument(newInstrument,dualKmpFile,true);

    }

    /**
     * Selects the instrument in the sample bank of the current sample file type and updates the keyboard range
     *
     * @param newInstrument The instrument to be selected
     */
    void selectInstrument(int newInstrument) {
        this.controlPanel.getInstrBanks();
        this.controlPanel.getInstrBanks();
        // While loading is set, the call stops here: after the control panel has been asked for
        // the instrument banks, but before the piano, the panel or any bank sees the new
        // instrument.
        if (loading)
            return;

        // The new index goes to the piano's octave layout, then to the control panel and then to
        // the bank of the active type, in that order.
        ViewPiano.instance.setOctaveLayout(newInstrument);
        controlPanel.selectInstrument(newInstrument);
        // The banks are fetched again from the app instead of being read from the fields; the KMP
        // path also needs kmpFile.
        SampleBank kmpSamples = ArrangerKeyboardApp.getInstance().getKmpSamples();

        SampleBank sf2Samples = ArrangerKeyboardApp.getInstance().getSf2Samples();
        SampleBank mainSamples = ArrangerKeyboardApp.getInstance().getMainSamples();
        // KMP and SF2 use their own banks; every other type, NONE included, goes to the main bank.
        if (sampleFileType == SampleFileType.KMP_FILE)
            kmpSamples.selectKmpInstrument(newInstrument, this.kmpFile, true);

        else if (sampleFileType == SampleFileType.SF2_FILE)
            sf2Samples.selectInstrument(newInstrument, true);
        else
            mainSamples.selectInstrument(newInstrument, true);

        int numOctaves;

        // The octave count for the new instrument sizes the overview. The visible keys are then
        // clamped, and the key range is pushed to the synth, the overview and the piano.
        if (ViewPiano.instance!=null) {
            numOctaves = ViewPiano.instance.getOctaveSize(newInstrument);
            ViewPiano.instance.requestLayout();
            // Must be set before updateKeyBounds(), which reads selectedInstrument to compute 12 ×
            // octave size; for example, 4 octaves give it a numKeys of 48.
            if (newInstrument != this.selectedInstrument) {
                selectedInstrument = newInstrument;
            }
            overview.setOctaveCount(numOctaves);
            clampVisibleKeys();
            updateKeyBounds();

        }
    }

    /**
     * Applies the visible keys menu settings from the control panel.
     */
    @Override
    public void onMenuEvent(ControlPanel.MenuEvent menuEvent, final float[] values) {

        if (menuEvent == ControlPanel.MenuEvent.MENU_COLOR) {

        } else if (menuEvent == ControlPanel.MenuEvent.MENU_VISIBLE_KEYS) {
            // Applied on the main looper. values must hold at least five entries: [0] visible key
            // count, [1] volume for all three banks, [2] touch sensitivity, [3] label mode and [4]
            // polyphony. Casting to int truncates, so 12.7 becomes 12.
            keyHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVisibleKeyCount((int) values[0]);
                    mainSamples.setVolume(values[1]);
                    sf2Samples.setVolume(values[1]);
                    kmpSamples.setVolume(values[1]);
                    ViewPiano.instance.setTouchSensitivity((int) values[2]);
                    ViewPiano.instance.setLabelMode((int) values[3]);
                    ActivityMain.setPolyphony((int) values[4]);
                }
            });
        }
    }

    /**
     * getSampleFileType() and getSelectedSampleBank() both return the same field.
     */
    public SampleFileType getSampleFileType() {
        return sampleFileType;
    }

    /**
     * Switches the type and the buttons to SF2 without loading a file, unlike the SF2 button
     * handler; it also clears ldSf2Button.
     */
    public void selectSf2Mode() {
        sampleFileType = SampleFileType.SF2_FILE;
        mainButton.setSelected(false);
        kmpButton.setSelected(false);
        sf2Button.setSelected(true);
        ldSf2Button.setSelected(false);
        controlPanel.setSampleFileType(SampleFileType.SF2_FILE);
    }

    /**
     * Only marks the SF2 accompaniment button as the selected one of the three; no file is loaded
     * here.
     */
    public void selectLdSf2(){
        noAccButton.setSelected(false);
        accButton.setSelected(false);
        sf2AccButton.setSelected(true);
    }

    /**
     * Sets the click listeners of all buttons
     */
    void setupClickListeners() {
        this.scrollLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one key width left from the piano's actual scroll offset and clamps at 0;
                // for example, offset 30 with a key width of 80 gives -50, which becomes 0.
                scrollX = ViewPiano.instance.getPianoViewScrollX();
                scrollX = scrollX - ViewPiano.instance.getKeyWidth();
                if (scrollX < 0)
                    scrollX = 0;
                ViewPiano.instance.scrollTo(scrollX,0);
                updateKeyBounds();
            }
        });
        this.scrollRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves one key width right, capped at the piano width minus the dashboard width
                // plus the activity's scroll margin. Example: piano width 4000, width 1600, margin
                // 0, offset 2380 and key width 80 give 2460, which is capped at 2400.
                scrollX = ViewPiano.instance.getPianoViewScrollX();
                scrollX = scrollX + ViewPiano.instance.getKeyWidth();
                int maxScroll = ViewPiano.instance.getPianoWidth();

                if (scrollX > maxScroll - width + ActivityMain.getInstance().getScrollMargin()) {
                    scrollX = maxScroll - width + ActivityMain.getInstance().getScrollMargin();
                }
                ViewPiano.instance.scrollTo(scrollX,0);
                updateKeyBounds();

            }
        });
        this.scrollHomeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home and end store the piano's leftmost or rightmost octave scroll position in
                // scrollX and refresh the key bounds, which updateKeyBounds() reads back from the
                // piano view.
                scrollX = ViewPiano.instance.getScrollLeftOctave();
                updateKeyBounds();
            }
        });
        this.scrollEndButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = ViewPiano.instance.getScrollRightOctave();
                updateKeyBounds();
            }
        });

        // The long clicks do the same as the plain clicks below and return false, so the long
        // press is not consumed and the click listener also runs when the finger is lifted.
        this.panelLButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                controlPanel.layoutLarge();
                return false;
            }
        });
        this.panelOneButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                controlPanel.layoutSingle();
                return false;
            }
        });
        this.panelMButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                controlPanel.layoutMedium();
                return false;
            }
        });
        this.panelLButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPanel.layoutLarge();
            }
        });
        this.panelOneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPanel.layoutSingle();
            }
        });
        this.panelMButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPanel.layoutMedium();
            }
        });

        this.menuPrevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                prevMenuOption();

            }
        });
        this.menuNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                nextMenuOption();

            }
        });

        // toggles between menu option 0 and 7
        this.menuToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page from the control panel rather than from the field, since other
                // code such as the tempo knob changes the panel's page. Only page 0 leads to 7;
                // every other page, including 7, leads back to 0.
                menuOption = controlPanel.getMenuOption();
                if (menuOption==7)
                    menuOption=0;
                else if (menuOption==0)
                    menuOption = 7;
                else menuOption = 0;
                controlPanel.setMenuOption(menuOption);
            }
        });



        this.dualButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDual();
            }
        });

        this.voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVoice();
            }
        });

        this.ldSf2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SF2 loader with argument 0, as the SF2 button does when no soundfont
                // is stored; the SF2 accompaniment button opens it with 1.
                controlPanel.showSf2Loader(true,0);
                voiceButton.setSelected(false);
                dualButton.setSelected(false);
                ldSf2Button.setSelected(true);
            }
        });

        this.trButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trButton.setSelected(true);
                // Each style page button selects its StyleList page and clears the other two page
                // buttons before the style list is shown.
                StyleList.getInstance().selectPage(0);
                worldButton.setSelected(false);
                fileButton.setSelected(false);
                controlPanel.showStyleList(true);
            }
        });

        this.worldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                worldButton.setSelected(true);
                StyleList.getInstance().selectPage(1);
                trButton.setSelected(false);
                fileButton.setSelected(false);
                controlPanel.showStyleList(true);
            }
        });

        this.fileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fileButton.setSelected(true);
                StyleList.getInstance().selectPage(2);
                trButton.setSelected(false);
                worldButton.setSelected(false);
                controlPanel.showStyleList(true);
            }
        });

        this.accButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACC turns accompaniment on and loads the main SF2 and then the style SF2 as
                // style soundfonts, in that order. NO ACC resets the style soundfonts and loads
                // only the style SF2.
                ActivityMain.setAcc(true);
                ActivityMain.loadStyleSf2(SoundfontList.mainSf2File.getAbsolutePath());
                ActivityMain.loadStyleSf2(SoundfontList.styleSf2File.getAbsolutePath());
                noAccButton.setSelected(false);
                accButton.setSelected(true);
                sf2AccButton.setSelected(false);
            }
        });
        this.sf2AccButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the loader with argument 1 and leaves the button states alone;
                // selectLdSf2() is what highlights this button.
                controlPanel.showSf2Loader(true,1);
            }
        });
        this.noAccButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityMain.setAcc(false);
                ActivityMain.resetStyleSf2();
                ActivityMain.loadStyleSf2(SoundfontList.styleSf2File.getAbsolutePath());
                noAccButton.setSelected(true);
                accButton.setSelected(false);
                sf2AccButton.setSelected(false);
            }
        });
        this.recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String path;

                // A press during a recording only shows the player; the recording is stopped
                // through stopRecordButton.
                if (recording)
                    controlPanel.showPlayer();
                else {
                    // The recording goes to rec.wav in an ArrangerKeyboard folder on external
                    // storage. mkdir() creates only that last folder, and every new recording uses
                    // the same file name.
                    path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ArrangerKeyboard/" ;
                    recording = true;
                    recordPath=path;
                    File destination = new File(path);
                    if (!destination.exists())
                        destination.mkdir();
                    ActivityMain.startStopRecord(path + "rec.wav", true);
                    // Any previous blink timer is cancelled so that only one runs.
                    try {
                        if (recordTimer!=null)
                            recordTimer.cancel();
                    }catch (Exception e) {

                    }
                    recordTimer = new Timer();
                    recordTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer thread cannot touch views, so each tick posts to the
                            // main-looper recordHandler. Ticks alternate a fully transparent
                            // filter with a half-opaque black one and update the record time.
                            recordHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (recordBlink)
                                        recordButton.setColorFilter(Color.argb(0, 255, 255, 0));
                                    else
                                        recordButton.setColorFilter(Color.argb(127, 0, 0, 0));
                                    controlPanel.updateRecordTime();
                                    recordBlink = !recordBlink;

                                }
                            });
                        }
                    };
                    // The first tick runs at once and then one every 500 ms, so the icon changes
                    // state twice a second.
                    recordTimer.scheduleAtFixedRate(recordTask, 0, 500);
                    controlPanel.startRecordDisplay();
                }
            }
        });

        this.stopRecordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the player in every case; stopRecording() and the stop of the record
                // display run only while a recording is active.
                controlPanel.showPlayer();
                if (recording) {
                    stopRecording();
                    controlPanel.stopRecordDisplay();
                }
            }
        });
        this.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press toggles the play state and replaces the progress timer with a new one
                // that polls every 500 ms. The task cancels its timer once ActivityMain reports
                // that no song is playing, but still sends the progress of that tick.
                playing = !playing;
                if (playTimer != null)
                    playTimer.cancel();
                playTimer = new Timer();
                playTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!ActivityMain.isPlayingSong())
                            try {
                                playTimer.cancel();
                            } catch (Exception e) {
                                //pass
                            }
                        controlPanel.setSongProgress(ActivityMain.getSongPositionMs(), ActivityMain.getSongDurationMs());
                    }
                };
                playTimer.scheduleAtFixedRate(playTask, 0, 500);
                ActivityMain.setPlayingUriAudioPlayer(playing);
                controlPanel.showPlayer();
            }
        });
        this.stopPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the player, resets the style play state and the icon, and reports progress
                // 0 out of the song duration once the timer is cancelled.
                controlPanel.showPlayer();
                ActivityMain.setPlayingUriAudioPlayer(false);
                resetPlayback();
                playButton.setImageResource(android.R.drawable.ic_media_play);
                playing = false;
                if (playTimer!=null)
                    try {
                        playTimer.cancel();
                        controlPanel.setSongProgress(0,ActivityMain.getSongDurationMs());
                    } catch (Exception e) {
                        //pass
                    }
            }
        });
        this.utilityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectsPanel.show();
            }
        });
        this.loopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPanel.showLoopPage(true);
            }
        });

        // The dashboard receives ControlPanel menu events through onMenuEvent().
        controlPanel.setColorChangeListener(this);
        this.fadeInButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                controlPanel.togglePanel(true);
            }
        });

        tutelaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TutelaSDKFactory.getTheSDK().isTutelaServiceActive(context);
            }

        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the file at RecordingManager's current audio path.
                ActivityMain.getInstance().shareAudio(RecordingManager.getInstance().getAudioPath());
            }
        });
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityMain.getInstance().openSettings();
            }
        });

        // fades the volume out, resets playback and restores the volume after 1.5 s
        fadeOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A running fade-out ignores further presses. A running fade-in is stopped by this
                // press, which then returns without fading out, so stopping a fade-in takes one
                // press and a fade-out needs another.
                if (fadeOutTimer != null)
                    return;
                try {
                    if (fadeInTimer != null) {
                        fadeInTimer.cancel();
                        fadeInTimer = null;
                        return;
                    }
                } catch (Exception e) {
                    //pass
                }
                fadeOutTimer = new Timer();
                // Starts from full volume whatever the current level. Each 100 ms tick subtracts
                // 0.025, so reaching 0 takes about 40 ticks, roughly four seconds after the first
                // 100 ms delay.
                volume = 1f;


                fadeOutTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        volume -= 0.025;
                        // At zero the volume is pinned, the style playback reset is posted to the
                        // UI thread and this timer stops itself. A second timer then restores full
                        // volume 1500 ms later.
                        if (volume <= 0f) {
                            volume = 0f;
                            ActivityMain.setFadeVolume(0f);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetPlayback();
                                }
                            });
                            try {
                                if (fadeOutTimer!=null) fadeOutTimer.cancel();
                                fadeOutTimer = null;
                            } catch (Exception e) {

                            }
                            fadeRestoreTimer = new Timer();
                            fadeRestoreTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    volume = 1.0f;
                                    ActivityMain.setFadeVolume(1f);
                                    try {

                                        if (fadeRestoreTimer!=null) {
                                            fadeRestoreTimer.cancel();
                                        }
                                        fadeRestoreTimer=null;
                                    } catch (Exception e) {
                                        //pass
                                    }
                                }
                            }, 1500);
                        }
                        // Runs on every tick, including the one that reached zero, so that tick
                        // sends 0 a second time.
                        ActivityMain.setFadeVolume(volume);
                    }
                }, 100, 100);

            }
        });
        fadeInIconButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the fade-out: a running fade-in ignores presses, and a running
                // fade-out is stopped, which ends the press.
                if (fadeInTimer!=null)
                    return;
                try {
                    if (fadeOutTimer != null) {
                        fadeOutTimer.cancel();
                        fadeOutTimer = null;
                        return;
                    }
                }catch (Exception e) {
                    //pass
                }
                fadeInTimer = new Timer();
                // Drops straight to silence and then adds 0.025 every 100 ms until the volume
                // reaches 1, about four seconds; the timer then cancels itself.
                volume = 0f;
                ActivityMain.setFadeVolume(0f);
                fadeInTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        volume += 0.025;
                        if (volume >= 1f) {
                            volume = 1f;
                            try {
                                if (fadeInTimer!=null)
                                    fadeInTimer.cancel();
                                fadeInTimer = null;
                            } catch (Exception e) {
                            }
                        }
                        ActivityMain.setFadeVolume(volume);
                    }
                }, 100, 100);

            }
        });


        this.proButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The license state is read fresh on each press. Unlicensed users get the pro
                // dialog, and licensed ones get a web page opened through ActivityMain.
                licensed = LicenseManager.getInstance(context).isLicensed();
                if (!licensed) {
                    showProDialog();
                } else {
                    ActivityMain.getInstance().openUrl("https://www.keyboard-app.example/sf2sty");
                }
            }
        });
        this.proButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                licensed = LicenseManager.getInstance(context).isLicensed();
                if (!licensed) {
                    showProDialog();
                } else {
                    ActivityMain.getInstance().openUrl("https://www.keyboard-app.example/sf2sty");
                }

            }
        });

        this.mainButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMainSf2(true);
            }
        });

        this.kmpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed before the type is overwritten, so the first KMP file is loaded only
                // when switching from another type; repeated presses in KMP mode keep the loaded
                // file.
                final boolean layoutChanged = sampleFileType != SampleFileType.KMP_FILE;
                sampleFileType = SampleFileType.KMP_FILE;
                final  boolean finalLayoutChanged = layoutChanged;
                postHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        mainButton.setSelected(false);
                        kmpButton.setSelected(true);
                        sf2Button.setSelected(false);
                        controlPanel.setSampleFileType(SampleFileType.KMP_FILE);
                        controlPanel.showVoiceList(true);
                        // Takes the first file of the instrument list's adapter. With no files, a
                        // message is shown and kmpFile and the instruments stay as they were,
                        // although the type has already become KMP_FILE.
                        FileListAdapter adapter = InstrumentList.getInstance().getAdapter(true);
                        if (adapter != null && adapter.getCount() > 0) {
                            kmpFile = adapter.getFile(0);
                            if (finalLayoutChanged)
                                kmpSamples.loadKmp(kmpFile, false, 0);

                            InstrumentList.getInstance().select(0);
                            selectInstrument(0);
                            // Sets the dual instrument field, and the KMP bank's dual entry, to
                            // -1, the no-dual value.
                            setInstrument(-1);
                        } else {
                            ActivityMain.getInstance().showMessage(2131493003);
                        }
                    }
                });
            }
        });

        this.sf2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type changes at once, before the posted work runs, so getSamples() already
                // returns the SF2 bank.
                sampleFileType = SampleFileType.SF2_FILE;
                postHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainButton.setSelected(false);
                        kmpButton.setSelected(false);
                        sf2Button.setSelected(true);
                        // When the preference holds a path, that soundfont is loaded through
                        // soundfont list 0; otherwise the user is asked to pick one and the loader
                        // opens. Either way the voice list is shown and instrument 0 is selected.
                        String path = prefs.getString("PREF_SF2_FILE", "");
                        if (path != "") {
                            SoundfontList.getInstance(0).setPageType(0);
                            SoundfontList.getInstance(0).loadFile(path, false,0);
                        } else {
                            ActivityMain.getInstance().showMessageText("Please select and load a Sf2 Soundfont.");
                            controlPanel.showSf2Loader(true,0);
                            ldSf2Button.setSelected(true);
                        }
                        controlPanel.setSampleFileType(SampleFileType.SF2_FILE);
                        controlPanel.showVoiceList(true);
                        InstrumentList.getInstance().select(0);
                        selectInstrument(0);
                        // If the soundfont list has no adapter or no entries, a message is shown
                        // and the control panel switches to the SF2 page.
                        SoundfontAdapter sf2Adapter = SoundfontList.getInstance(0).getSf2Adapter();
                        if (sf2Adapter==null||sf2Adapter.getCount()==0) {
                            ActivityMain.getInstance().showMessage(2131493004);
                            controlPanel.showPage(ControlPanel.PageType.PAGE_SF2,true);
                            SoundfontList.getInstance(0).setPageType(0);
                        }

                    }
                });
            }
        });
        for (int i = 0; i < sectionButtons.length; i++) {
            final int sectionIndex = i;
            sectionButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectSection() reports whether the section is now active. Only then is the
                    // pressed button highlighted; otherwise all fifteen are cleared. Example:
                    // index 9 returning true highlights mainBButton alone.
                    boolean selected = StyleSettings.getInstance(context).selectSection(sectionIndex);

                    for (int i = 0; i < sectionButtons.length; i++) {
                        sectionButtons[i].setSelected(i == sectionIndex && selected);
                    }
                }
            });
        }
        // The default type after construction, so getSamples() and selectInstrument() use the main
        // bank until another type is chosen.
        sampleFileType = SampleFileType.MAIN_FILE;
        mainButton.setSelected(true);
    }

    /**
     * This and the next three bind methods pass their three KeyChangeListeners unchanged to the
     * control panel's top, middle, low and extra groups.
     */
    void bindTopListeners(KeyChangeListener keyChangeListener, KeyChangeListener keyChangeListener2, KeyChangeListener keyChangeListener3) {
        controlPanel.setTopListeners(keyChangeListener, keyChangeListener2, keyChangeListener3);
    }

    void bindMiddleListeners(KeyChangeListener keyChangeListener, KeyChangeListener keyChangeListener2, KeyChangeListener keyChangeListener3) {
        controlPanel.setMiddleListeners(keyChangeListener, keyChangeListener2, keyChangeListener3);
    }

    void bindLowListeners(KeyChangeListener keyChangeListener, KeyChangeListener keyChangeListener2, KeyChangeListener keyChangeListener3) {
        controlPanel.setLowListeners(keyChangeListener, keyChangeListener2, keyChangeListener3);
    }

    void bindExtraListeners(KeyChangeListener keyChangeListener, KeyChangeListener keyChangeListener2, KeyChangeListener keyChangeListener3) {
        controlPanel.setExtraListeners(keyChangeListener, keyChangeListener2, keyChangeListener3);
    }


    /**
     * Set the number of visible keys, at least 7 and at most the key count of the piano.
     * @param newCount
     * @return the applied number of visible keys
     */
    int setVisibleKeyCount(int newCount) {
        // The lower bound of 7 is applied first and the piano's key count last, so the key count
        // wins when it is below 7. Examples: 3 gives 7, and 100 with 61 keys gives 61.
        this.visibleKeys = newCount;
        if (newCount < 7)
            this.visibleKeys = 7;
        int keyCount = ViewPiano.instance.getKeyCount();
        // The current octave is read before the new count is set and reapplied afterwards, which
        // keeps the piano on the same octave.
        int curOctave = ViewPiano.instance.getCurrentOctave();
        int leftKey = ViewPiano.instance.getLeftScrollKey();
        int rightKey = ViewPiano.instance.getRightScrollKey();
        if (visibleKeys + leftKey > rightKey) {
            curOctave = ViewPiano.instance.getCurrentOctave();
        }
        if (visibleKeys > keyCount) {
            visibleKeys = keyCount;
        }
        // The applied count goes to the control panel and the piano; the key range is then
        // refreshed and the count saved.
        controlPanel.setVisibleKeys(this.visibleKeys);
        ViewPiano.instance.setVisibleKeyCount(this.visibleKeys);
        ViewPiano.instance.setOctave(curOctave);
        updateKeyBounds();
        saveVisibleKeys();
        return visibleKeys;
    }

    /**
     * Like the other bind methods, forwards three listeners unchanged to the control panel, here
     * for the wheel.
     */
    void bindWheelListeners(KeyChangeListener wheelKeyChangeListener, KeyChangeListener wheelKeyChangeListener2, KeyChangeListener wheelKeyChangeListener3) {
        controlPanel.setWheelListeners(wheelKeyChangeListener,wheelKeyChangeListener2,wheelKeyChangeListener3);
    }

    void showProDialog() {
        // The message depends on the cached licensed flag. The positive button asks LicenseManager
        // for a license, the negative one shows an ad and closes the dialog, and the neutral one
        // only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("PRO");
        if (!licensed)
            builder.setMessage(context.getString(2131492917));
        else
            builder.setMessage(context.getString(2131493099));
        builder.setPositiveButton(context.getString(2131492919), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LicenseManager.getInstance(context).requestLicense();

            }
        });
        builder.setNegativeButton(context.getString(2131493100), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showAd();
                dialog.cancel();
            }
        });
        builder.setNeutralButton(context.getString(2131492920), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }

        });
        // If show() throws, a toast with the unlicensed message is shown and the license request
        // is made directly.
        try {
            builder.show();
        } catch (Exception e) {
            this.showToast(context.getString(2131492917));
            LicenseManager.getInstance(context).requestLicense();
        }
    }

    protected void showAd() {
        // Shows ad type 128 when the ad SDK reports it as loaded; otherwise it shows type 3 and
        // also opens a web page through ActivityMain.
        if (Appodeal.isLoaded(128)) {
            Appodeal.show(ActivityMain.getInstance(), 128);
        }else {
            Appodeal.show(ActivityMain.getInstance(), 3);
            ActivityMain.getInstance().openUrl("https://www.keyboard-app.example/sf2sty");
        }
    }


    /**
     * Holds the layout-derived value after onLayout() has run, and 200 before that.
     */
    public int getListWidth() {
        return listWidth;
    }

    /**
     * Shows a toast on the UI thread using the toast handler
     *
     * @param msg The message to show in the toast
     */
    public void showToast(final String msg) {
        // Posts to toastHandler so that callers on other threads can use it; any exception from
        // the Toast is swallowed.
        if (toastHandler == null)
            return;
        toastHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * The currently selected instrument
     *
     * @return the instrument
     */
    public int getSelectedInstrument() {
        return selectedInstrument;
    }

    public SampleFileType getSelectedSampleBank() {
        return sampleFileType;
    }

    /**
     * Get the sample bank of the current sample file type
     */
    SampleBank getSamples() {

        // MAIN_FILE and NONE both return the main bank.
        SampleBank sampleBank = mainSamples;
        if (sampleFileType == SampleFileType.SF2_FILE)
            sampleBank = sf2Samples;
        else if (sampleFileType == SampleFileType.KMP_FILE)
            sampleBank = kmpSamples;
        return sampleBank;
    }

    /**
     * stop recording activity
     */
    void stopRecording() {
        // Resets style playback even when nothing is being recorded. The rest runs only during a
        // recording: the recorder is stopped on the same rec.wav path the record button used, the
        // blink timer is cancelled and the icon tint is cleared.
        resetPlayback();
        if (!recording)
            return;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/ArrangerKeyboard/";
        File destination = new File(path);
        if (!destination.exists())
            destination.mkdir();
        ActivityMain.startStopRecord(path + "rec.wav", false);
        recording = false;
        recordTimer.cancel();
        recordButton.setColorFilter(Color.argb(0, 0, 0, 0));
        refreshControlPanel();
    }

    /**
     * Sets the style play state to 0. Stop play, stopRecording() and the end of a fade-out all
     * call this.
     */
    void resetPlayback() {
        styleSettings = StyleSettings.getInstance(context);
        styleSettings.setPlayState(0);
    }

    /**
     * Makes sure the visible keys in the piano view do not exceed its key count
     */
    void clampVisibleKeys() {
        // Only the piano view is limited; the visibleKeys field and the saved value keep the
        // larger count.
        int keys = ViewPiano.instance.getKeyCount();
        if (visibleKeys>keys) {
            ViewPiano.instance.setVisibleKeyCount(keys);
        }
    }

    /**
     * Update the visible key range in the synth, the overview and the piano view
     */
    void updateKeyBounds() {
        if (ViewPiano.instance == null)
            return;
        // The range is read back from the piano view and pushed to the synth with 12 keys per
        // octave of the selected instrument, then to the overview and to the piano's own visible
        // range. Example: keys 24..37 with 5 octaves send 24, 37 and 60.
        int leftKey = ViewPiano.instance.getLeftScrollKey();
        int rightKey = ViewPiano.instance.getRightScrollKey();
        int numKeys = 12 * ViewPiano.instance.getOctaveSize(selectedInstrument);
        ActivityMain.setKeyBounds(leftKey, rightKey, numKeys);
        overview.setRange(leftKey, rightKey);
        overview.postInvalidate();
        ViewPiano.instance.setVisibleRange(leftKey, rightKey);
        this.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skips the whole pass unless the size changed or setListChanged(true) requested one; the
        // flag is cleared here, so each request forces a single pass.
        if (!changed && !listChanged)return;
        listChanged = false;
        int totalWidth = r - l;
        width = totalWidth;
        ViewPiano.instance.setScreenWidth(totalWidth);
        // The control panel takes 7/16 of the width, centred, and 8/12 of the height from the top.
        // Example with a 1600×480 layout at l=t=0: width 700, height 320 and left 450, so the
        // panel spans x 450..1150 and y 0..320.
        int menuWidth = (totalWidth * 7) / 16, menuHeight = ((b - t) * 8) / 12, menuLeft = (totalWidth / 2) - menuWidth / 2;

        controlPanel.layout(menuLeft, 0, menuWidth + menuLeft, menuHeight);

        int controlLeft = controlPanel.getLeft(),
                controlRight = controlPanel.getRight(), controlBottom = controlPanel.getBottom(),
                controlTop = controlPanel.getTop();

        // All other sizes derive from the panel height. Continuing the example: panelHeight is
        // 320, this.menuHeight 80, buttonHeight 640/12+1 = 54 and buttonWidth 640/10+1 = 65.
        int panelHeight = controlBottom - t;
        this.menuHeight = panelHeight / 4;

        int buttonHeight = (panelHeight * 2) / 12 + 1;
        int buttonWidth = (panelHeight * 2) / 10 + 1;

        //scroll buttons along the bottom edge
        int scrollTop = b - buttonWidth;
        // Square scroll buttons sit in the bottom corners; in the example, home spans 0..65, left
        // 65..130, right 1470..1535 and end 1535..1600, all from y 415 to 480. The overview gets
        // the full width and the button size.
        this.scrollLeftButton.layout(l + buttonWidth, scrollTop, l + 2 * buttonWidth, b);
        this.scrollRightButton.layout(r - 2 * buttonWidth, scrollTop, r - buttonWidth, b);
        this.scrollHomeButton.layout(l, scrollTop, l + buttonWidth, b);
        this.scrollEndButton.layout(r - buttonWidth, scrollTop, r, b);
        overview.setBounds(l, b, r, b, buttonWidth);

        //menu buttons left of the control panel
        int menuButtonLeft = controlLeft - buttonWidth;
        // Three rows of buttonHeight end at the panel bottom, 158..212, 212..266 and 266..320 in
        // the example. The menu buttons fill them in the column 385..450 just left of the panel.
        int panelRow1 = controlBottom - 3 * buttonHeight,
                panelRow2 = controlBottom - 2 * buttonHeight,
                panelRow3 = controlBottom - buttonHeight;
        menuNextButton.layout(menuButtonLeft, panelRow1, controlLeft, panelRow2);
        menuToggleButton.layout(menuButtonLeft, panelRow2, controlLeft, panelRow3);
        menuPrevButton.layout(menuButtonLeft, panelRow3, controlLeft, controlBottom);

        //top row left of the control panel
        int utilityLeft = controlLeft - 4 * buttonWidth;
        int loopLeft = controlLeft - 3 * buttonWidth;
        int fadeLeft = controlLeft - 2 * buttonWidth;
        // The top row runs leftwards from the panel: share at 385..450, fade-in 320..385, loop
        // 255..320, utility 190..255 and pro 125..190 in the example.
        this.utilityButton.layout(utilityLeft, 0, loopLeft, buttonHeight);
        this.loopButton.layout(loopLeft, 0, fadeLeft, buttonHeight);
        this.fadeInButton.layout(fadeLeft, 0, menuButtonLeft, buttonHeight);
        this.shareButton.layout(menuButtonLeft, 0, controlLeft, buttonHeight);
        this.proButton.layout(controlLeft - 5 * buttonWidth, 0, utilityLeft, buttonHeight);

        // transportRight lies four buttonHeights right of the panel (1366 in the example), and the
        // second pro button follows it.
        int transportRight = controlRight + 4 * buttonHeight;
        this.proButton2.layout(transportRight, 0, controlRight + 5 * buttonHeight, buttonHeight);

        //panel buttons right of the control panel
        int panelButtonRight = controlRight + buttonWidth;
        // The panel size buttons use the same three rows as the menu buttons, but on the panel's
        // right edge.
        this.panelMButton.layout(controlRight, panelRow1, panelButtonRight, panelRow2);
        panelOneButton.layout(controlRight, panelRow2, panelButtonRight, panelRow3);
        this.panelLButton.layout(controlRight, panelRow3, panelButtonRight, controlBottom);

        // The knob spans from one buttonHeight right of the panel to transportRight, across the
        // three rows: x 1204..1366 and y 158..320 in the example.
        int knobLeft = controlRight + buttonHeight;
        this.tempoKnob.layout(knobLeft, panelRow1, transportRight, controlBottom);

        //sample bank and voice buttons on the left
        int sideButtonWidth = 2 * buttonHeight;
        // Left column: the bank buttons (MAIN, KMP, SF2) take x 0..2·buttonHeight and the voice
        // buttons sit beside them up to 4·buttonHeight, all offset 10 px down. Example rows:
        // 64..145, 145..226 and 226..307.
        int sideWidth = 4 * buttonHeight;
        int halfRows = (5 * buttonHeight) / 2;
        int bankRows = (buttonHeight * 11) / 2;
        int sideRow1 = buttonHeight + 10,
                sideRow2 = halfRows + 10,
                sideRow3 = sideWidth + 10,
                sideRow4 = bankRows + 10;

        mainButton.layout(0, sideRow1, sideButtonWidth, sideRow2);
        kmpButton.layout(0, sideRow2, sideButtonWidth, sideRow3);
        sf2Button.layout(0, sideRow3, sideButtonWidth, sideRow4);

        voiceButton.layout(sideButtonWidth, sideRow1, sideWidth, sideRow2);
        dualButton.layout(sideButtonWidth, sideRow2, sideWidth, sideRow3);
        ldSf2Button.layout(sideButtonWidth, sideRow3, sideWidth, sideRow4);

        // Caption band: the voice and style labels sit between buttonHeight/2+10 and
        // 1.5·buttonHeight+10 (37..91 in the example); the wheel label takes the band below the
        // bank buttons, 307..334.
        int labelTop = buttonHeight / 2 + 10;
        int sideButtonHeight = (3 * buttonHeight) / 2;
        int labelBottom = sideButtonHeight + 10;

        voiceLabel.layout(0, labelTop, sideWidth, labelBottom);
        styleLabel.layout(width - sideWidth, labelTop, width, labelBottom);
        wheelLabel.layout(0, sideRow4, sideWidth, buttonHeight * 6 + 10);

        voiceLabel.setWidth(sideWidth);
        styleLabel.setWidth(sideWidth);
        wheelLabel.setWidth(sideWidth);

        //transport buttons right of the control panel
        int stopRecordRight = controlRight + sideButtonWidth;
        // Transport buttons run rightwards from the panel's edge: record 1150..1204, stop record
        // 1204..1258, play 1258..1312 and stop play 1312..1366 in the example.
        int playRight = controlRight + 3 * buttonHeight;
        this.recordButton.layout(controlRight, 0, knobLeft, buttonHeight);
        this.stopRecordButton.layout(knobLeft, 0, stopRecordRight, buttonHeight);
        this.playButton.layout(stopRecordRight, 0, playRight, buttonHeight);
        this.stopPlayButton.layout(playRight, 0, transportRight, buttonHeight);

        // Settings sits in the top right corner, with the tutela button to its left, each one
        // buttonHeight wide.
        this.tutelaButton.layout(width - sideButtonWidth, 0, width - buttonHeight, buttonHeight);
        this.settingsButton.layout(width - buttonHeight, 0, width, buttonHeight);

        //style buttons on the right
        int row1top = controlTop + 10;
        // The right column's rows start at the panel top plus 10 and mirror the left column's
        // rows. TR, WORLD and FILE take the outer column and the accompaniment buttons the inner
        // one.
        int row2top = row1top + buttonHeight,
                row3top = halfRows + row1top,
                row4top = row1top + sideWidth,
                row5top = row1top + bankRows;

        trButton.layout(width - sideButtonWidth, row2top, width, row3top);
        worldButton.layout(width - sideButtonWidth, row3top, width, row4top);
        fileButton.layout(width - sideButtonWidth, row4top, width, row5top);

        sf2AccButton.layout(width - sideWidth, row2top, width - sideButtonWidth, row3top);
        accButton.layout(width - sideWidth, row3top, width - sideButtonWidth, row4top);
        noAccButton.layout(width - sideWidth, row4top, width - sideButtonWidth, row5top);

        // The music button shares the second right-hand row but sits just right of the panel,
        // under record and stop record.
        musicButton.layout(controlRight, row2top, stopRecordRight, row3top);

        //style section buttons below the control panel
        int wheelleft = width / 2 - buttonWidth * 9;
        // Section strip under the panel: 18 slots of buttonWidth centred on the dashboard,
        // starting at width/2 − 9·buttonWidth. Example: left 215 and y 344..409, so the slots span
        // 215..1385.
        int wheeltop = (3 * buttonWidth) / 8 + controlBottom,
                wheelbottom = (buttonWidth * 11) / 8 + controlBottom;
        // The fade buttons take the two rightmost slot-sized cells at the strip's height.
        this.fadeOutButton.layout(width - buttonWidth, wheeltop, width, wheelbottom);
        this.fadeInIconButton.layout(width - 2 * buttonWidth, wheeltop, width - buttonWidth, wheelbottom);

        // Caption widths match the groups they head, at 3, 5, 4 and 3 slots; each caption sits
        // over its group's slots, in the band between the panel bottom and the top of the strip.
        this.introLabel.setWidth(3 * buttonWidth);
        this.fillLabel.setWidth(5 * buttonWidth);
        this.mainVariationLabel.setWidth(4 * buttonWidth);
        this.endingLabel.setWidth(3 * buttonWidth);

        this.introLabel.layout(wheelleft, controlBottom, 3 * buttonWidth + wheelleft, wheeltop);
        this.fillLabel.layout(wheelleft + 4 * buttonWidth, controlBottom, 9 * buttonWidth + wheelleft, wheeltop);
        this.mainVariationLabel.layout(10 * buttonWidth + wheelleft, controlBottom, 14 * buttonWidth + wheelleft, wheeltop);
        this.endingLabel.layout(15 * buttonWidth + wheelleft, controlBottom, 18 * buttonWidth + wheelleft, wheeltop);

        for(int i=0;i<sectionButtons.length;i++)
            sectionButtons[i].setWidth(buttonWidth);

        // The wheel uses the left column's width in the strip row.
        this.wheel.layout(0,wheeltop,sideWidth,wheelbottom);

        //slots 3, 9 and 14 stay empty between the sections
        for (int i = 0; i < 3; i++)
            sectionButtons[i].layout(wheelleft + i * buttonWidth, wheeltop,
                    wheelleft + (i + 1) * buttonWidth, wheelbottom);

        // The loop index is the slot number, and i-1, i-2 and i-3 step back over the gaps to reach
        // the array entries. Example: slot 4 holds entry 3, the AA button.
        for (int i = 4; i < 9; i++)
            sectionButtons[i-1].layout(wheelleft + i * buttonWidth, wheeltop,
                    wheelleft + (i + 1) * buttonWidth, wheelbottom);

        // Slots 10–13 hold array entries 8–11, the main A to D buttons.
        for (int i = 10; i < 14; i++)
            sectionButtons[i-2].layout(wheelleft + i * buttonWidth, wheeltop,
                    wheelleft + (i + 1) * buttonWidth, wheelbottom);

        // Slots 15–17 hold array entries 12–14, the ending A to C buttons.
        for (int i = 15; i < 18; i++)
            sectionButtons[i-3].layout(wheelleft + i * buttonWidth, wheeltop,
                    wheelleft + (i + 1) * buttonWidth, wheelbottom);

        // The side buttons are given explicit sizes after layout: 2·buttonHeight wide and
        // 1.5·buttonHeight tall, 108 by 81 in the example.
        voiceButton.setWidth(sideButtonWidth);
        dualButton.setWidth(sideButtonWidth);
        ldSf2Button.setWidth(sideButtonWidth);
        mainButton.setWidth(sideButtonWidth);
        kmpButton.setWidth(sideButtonWidth);
        sf2Button.setWidth(sideButtonWidth);

        trButton.setWidth(sideButtonWidth);
        worldButton.setWidth(sideButtonWidth);
        fileButton.setWidth(sideButtonWidth);

        accButton.setWidth(sideButtonWidth);
        sf2AccButton.setWidth(sideButtonWidth);
        noAccButton.setWidth(sideButtonWidth);

        voiceButton.setHeight(sideButtonHeight);
        dualButton.setHeight(sideButtonHeight);
        ldSf2Button.setHeight(sideButtonHeight);
        mainButton.setHeight(sideButtonHeight);
        kmpButton.setHeight(sideButtonHeight);
        sf2Button.setHeight(sideButtonHeight);

        trButton.setHeight(sideButtonHeight);
        worldButton.setHeight(sideButtonHeight);
        fileButton.setHeight(sideButtonHeight);

        accButton.setHeight(sideButtonHeight);
        sf2AccButton.setHeight(sideButtonHeight);
        noAccButton.setHeight(sideButtonHeight);
        // Exposes the utility/loop boundary (255 in the example) through getListWidth().
        listWidth = loopLeft;
        // With no license, the button fills the right column below the accompaniment buttons, from
        // row5top to row1top + 7.5·buttonHeight (307..415 in the example). Its width and height
        // are set to sideWidth and 2·buttonHeight whenever they differ.
        if (!licensed) {
            if (licenseButton != null) {
                licenseButton.layout(width - sideWidth, row5top, width, row1top + (buttonHeight * 15) / 2);
                if (licenseButton.getWidth()!=sideWidth)
                    licenseButton.setWidth(sideWidth);
                if (licenseButton.getHeight()!=sideButtonWidth)
                    licenseButton.setHeight(sideButtonWidth);
            }
        }

    }

    /**
     * Set a new DualKMP file.
     * @param file The file to set
     */
    public void setDualKmpFile(File file) {
        // Read by setInstrument() only in KMP_FILE mode; setting it does not reapply the dual
        // voice.
        this.dualKmpFile = file;
    }

    /**
     * Sets the key seek bar listener to receive key change events from the control panel
     * @param keyChangeListener
     */
    public void setKeySeekBarListener(KeyChangeListener keyChangeListener) {
        controlPanel.setKeySeekBarListener(keyChangeListener);
    }

    /**
     * Set a new KMP file.
     * @param file The file to set
     */
    public void setKmpFile(File file) {
        // Used by the next selectInstrument() call in KMP mode; the KMP button overwrites it with
        // the first list entry.
        this.kmpFile = file;
    }

    /**
     * Sets the dashboard's relayout flag and passes the same value on to the control panel.
     */
    public void setListChanged(boolean b) {
        listChanged = b;
        controlPanel.setListChanged(b);
    }

    /**
     * Inverse of the knob listener's mapping: tempo 125 gives (125−50)·100/150 = 50, which the
     * listener maps back to 125. Integer division truncates, so tempo 51 gives 0.
     */
    public void setTempoKnob(int tempoKnobValue){
        int percent = (tempoKnobValue-50)*100/150;
        tempoKnob.setValue(percent);
    }

}
