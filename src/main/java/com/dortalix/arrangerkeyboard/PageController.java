/*
 * Manages the keyboard's full-screen panels: up to 23 child views, one per PageId, each created
 * only when first needed and attached to the ArrangerPanel singleton, with pageViews indexed by
 * PageId ordinal. initPages must run before anything else, because it allocates pageViews and the
 * voice arrays and then starts a timed background pass that creates the pages listed in pageOrder.
 * The show and set methods hide every page and then reveal one. They record the current page in
 * menuOption, which reloadCurrentPage and setPageValue later read. The class also keeps per-voice
 * bank and program numbers and three voice-name lists filled from SF2 soundbanks, and it steps the
 * last reported seek bar up or down.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.sherlock.com.sun.media.sound.SF2Instrument;
import cn.sherlock.com.sun.media.sound.SF2Soundbank;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PageController extends ViewGroup implements
        Listeners.SeekBarListener {
    /**
     * Static handle set by the constructor, so getInstance returns the most recently constructed
     * controller, or null before any exists.
     */
    private static PageController instance;
    /**
     * Per-voice bank and program numbers indexed by voice id; initPages sizes both to
     * ActivityMain.keyCount, and they are null until then.
     */
    int[] voiceBanks;
    int[] voicePrograms;
    private final Context context;
    /**
     * Runs the page loader task on its own background thread; once it is cancelled it cannot
     * schedule again.
     */
    private final Timer pageTimer = new Timer();
    KeyboardFileType voiceSource;
    AppComponent mainSamples;
    AppComponent sf2Samples;
    AppComponent kmpSamples;
    Resources resources;
    ParameterPanel menuSetPage;
    /**
     * One slot per PageId ordinal (23 in all). A slot stays null until ensurePage creates that
     * page.
     */
    ViewGroup[] pageViews;
    ScaleEditor instrPage;
    SeekPage tempoPage;
    ControlPad menuPage;
    SoundFontListView styleSf2Page;
    SeekPage keySeekPage;
    VolumePanel volumePage;
    ReverbEffect reverbPage;
    EqSettings eqPage;
    RecordingsPanel songPage;
    RecordingsPanel recordsPage;
    EncodeProgressView progressPage;
    RecordPanel savePage;
    PlaybackBar recordPage;
    ArrangerPanel2 instrumentList;
    ArrangerPanel2 dualInstrumentList;
    SoundFontListView sf2Page;
    StyleListView style1Page = null;
    AccompanimentView chordPage;
    BluetoothPage bluetoothPage;
    RgbSettings colorPage;
    StyleListView style2Page = null;
    StyleListView style3Page = null;
    /**
     * Last seek bar reported through onSeekBarSelected and the step it moves by; seekBack and
     * seekForward act on this pair.
     */
    SeekBar seekBar;
    int seekStep;
    /**
     * Position in pageOrder for the timed loader; only the timer thread advances it.
     */
    int pageIndex = 0;
    /**
     * When true, onLayout lays out every page even if this view's bounds did not change.
     */
    boolean styleLayoutPending = false;
    private ArrayList<String> mainVoiceNames;
    private ArrayList<String> sf2VoiceNames;
    private ArrayList<String> kmpVoiceNames;
    private Paint textPaint;
    /**
     * Index of the page treated as current, normally a PageId ordinal; reloadCurrentPage and
     * setPageValue switch on it.
     */
    private int menuOption = 0;
    /**
     * Pages created in the background by startPageLoader, one per tick, in this order (14
     * entries).
     */
    private final PageId[] pageOrder = new PageId[]{
            PageId.PAGE_KEY,
            PageId.PAGE_INSTR,
            PageId.PAGE_DUAL,
            PageId.PAGE_MENU,
            PageId.PAGE_VOLUME,
            PageId.PAGE_REVERB,
            PageId.PAGE_EQ,
            PageId.PAGE_CHORD,
            PageId.PAGE_PROGRESS,
            PageId.PAGE_STYLE3,
            PageId.PAGE_RECORD,
            PageId.PAGE_STYLE1,
            PageId.PAGE_STYLE2,
            PageId.PAGE_SAVE_FILE
    };

    /**
     * Only stores the context; pages and arrays are not usable until initPages is called.
     */
    public PageController(Context context) {
        super(context);
        instance = this;
        this.context = context;
    }

    public static PageController getInstance() {
        return instance;
    }

    /**
     * Timer callbacks run off the UI thread, so page creation is posted to the main looper, where
     * views may be built and attached.
     */
    private void showPageOnMainThread(PageId pageId) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                ensurePage(pageId.ordinal());
            }
        };
        mainHandler.post(myRunnable);
    }

    // Creates the pages in pageOrder one by one, every 500 ms, then stops the timer.
    private void startPageLoader() {
        int initialDelay = 0;
        int period = 500;
        // With a 0 ms delay and a 500 ms period, the 14 pages are posted at 0, 500, ... 6500 ms,
        // and the timer is cancelled on the 15th tick at 7000 ms.
        pageTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (pageIndex < pageOrder.length) {
                    showPageOnMainThread(pageOrder[pageIndex]);
                    pageIndex++;
                } else {
                    pageTimer.cancel();
                }
            }
        }, initialDelay, period);
    }

    /**
     * Hides every page, then creates the instrument list if needed (PAGE_INSTR slot) and shows or
     * hides it.
     */
    public void showInstrPage(boolean visible) {
        menuOption = 8;
        hideAllPages();
        ensurePage(PageId.PAGE_INSTR.ordinal());
        if (visible) {
            instrumentList.setVisibility(ViewGroup.VISIBLE);
            instrumentList.bringToFront();
        } else {
            instrumentList.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * Makes one page current, visible and on top, or hides it. Indexes at or beyond
     * pageViews.length are ignored; a negative index is not checked here.
     */
    public void setPageVisibleByIndex(int pageIndex,
                                      boolean visible) {
        if (pageIndex >= pageViews.length) {
            return;
        }
        // ensurePage fills the slot itself, but the return value is stored again so the null check
        // below covers indexes that ensurePage's switch does not handle.
        pageViews[pageIndex] = ensurePage(pageIndex);
        if (pageViews[pageIndex] == null) {
            return;
        }
        this.menuOption = pageIndex;
        hideAllPages();
        if (visible) {
            // The page is laid out to this controller's own bounds before it is shown, so it
            // covers the same area.
            pageViews[pageIndex].layout(getLeft(),
                    getTop(), getRight(), getBottom());
            pageViews[pageIndex].setVisibility(ViewGroup.VISIBLE);
            pageViews[pageIndex].bringToFront();
        } else {
            pageViews[pageIndex].setVisibility(ViewGroup.GONE);
        }
    }

    public void setPageVisible(PageId pageEnum,
                                      boolean visible) {
        setPageVisibleByIndex(pageEnum.ordinal(), visible);
    }

    public void showRecordPage() {
        setPageVisible(PageId.PAGE_RECORD, true);
    }

    public void showProgressPage() {
        setPageVisible(PageId.PAGE_PROGRESS, true);
    }

    /**
     * Shows the recordings list (PAGE_RECORDS). The adapter is refreshed before the page becomes
     * visible, so it lists the current files.
     */
    public void showRecordsPage(boolean visible) {
        menuOption = 9;
        hideAllPages();
        ensurePage(PageId.PAGE_RECORDS.ordinal());
        if (visible) {
            recordsPage.layout(getLeft(),
                    getTop(), getRight(), getBottom());
            recordsPage.refreshAdapter();
            recordsPage.setVisibility(ViewGroup.VISIBLE);
            recordsPage.performClick();
        } else {
            recordsPage.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * Hides every page, then shows or hides the save-file page.
     */
    public void showSaveFilePage(boolean visible) {
        menuOption = 11;
        hideAllPages();
        ensurePage(PageId.PAGE_SAVE_FILE.ordinal());
        if (visible) {
            savePage.setVisibility(ViewGroup.VISIBLE);
            savePage.bringToFront();
        } else {
            savePage.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * option 0 selects the main SoundFont list (PAGE_SF2); any other value selects the style
     * SoundFont list (PAGE_STYLESF2). Either one is laid out and reloaded before being shown.
     */
    public void showSf2Page(boolean visible, int option) {
        menuOption = 8;
        hideAllPages();
        if (option == 0) {
            ensurePage(PageId.PAGE_SF2.ordinal());
            if (visible) {
                sf2Page.layout(getLeft(), getTop(),
                        getRight(), getBottom());
                sf2Page.reloadOnUi();
                sf2Page.setVisibility(ViewGroup.VISIBLE);
                sf2Page.bringToFront();
            } else {
                sf2Page.setVisibility(ViewGroup.GONE);
            }
        } else {
            ensurePage(PageId.PAGE_STYLESF2.ordinal());
            if (visible) {
                styleSf2Page.layout(getLeft(), getTop(),
                        getRight(), getBottom());
                styleSf2Page.reloadOnUi();
                styleSf2Page.setVisibility(ViewGroup.VISIBLE);
                styleSf2Page.bringToFront();
            } else {
                styleSf2Page.setVisibility(ViewGroup.GONE);
            }
        }
    }

    /**
     * Shows the song list (PAGE_SONG); its adapter is refreshed after the page is made visible.
     */
    public void showSongPage(boolean visible) {
        menuOption = 8;
        hideAllPages();
        ensurePage(PageId.PAGE_SONG.ordinal());
        if (visible) {
            songPage.layout(getLeft(),
                    getTop(), getRight(), getBottom());
            songPage.setVisibility(ViewGroup.VISIBLE);
            songPage.refreshAdapter();
        } else {
            songPage.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * option 0, 1 and 2 map to PAGE_STYLE1, PAGE_STYLE2 and PAGE_STYLE3; any other value only
     * hides all pages.
     */
    public void showStylePage(boolean visible, int option) {
        hideAllPages();
        // Keeps the current menuOption so that hiding a style page can bring back the page that
        // was current before, which hideAllPages has just hidden.
        menuOption = getMenuOption();
        if (option == 0) {
            ensurePage(PageId.PAGE_STYLE1.ordinal());
            // Asks the next onLayout to lay out every page again.
            styleLayoutPending = true;
            if (!visible) {
                setMenuOption(menuOption);
            }
            if (visible) {
                style1Page.layout(getLeft(), getTop(),
                        getRight(), getBottom());
                style1Page.setVisibility(ViewGroup.VISIBLE);
                style1Page.bringToFront();
            } else {
                style1Page.setVisibility(ViewGroup.GONE);
            }
        } else if (option == 1) {
            ensurePage(PageId.PAGE_STYLE2.ordinal());
            if (!visible) {
                setMenuOption(menuOption);
            }
            if (visible) {
                style2Page.layout(getLeft(), getTop(),
                        getRight(), getBottom());
                style2Page.setVisibility(ViewGroup.VISIBLE);
                style2Page.bringToFront();
            } else {
                style2Page.setVisibility(ViewGroup.GONE);
            }
        } else if (option == 2) {
            ensurePage(PageId.PAGE_STYLE3.ordinal());
            styleLayoutPending = true;
            if (!visible) {
                setMenuOption(menuOption);
            }
            if (visible) {
                style3Page.layout(getLeft(), getTop(),
                        getRight(), getBottom());
                style3Page.setVisibility(ViewGroup.VISIBLE);
                style3Page.bringToFront();
            } else {
                style3Page.setVisibility(ViewGroup.GONE);
            }
        }
    }

    /**
     * Makes sure both the record and save pages exist, resets the beat on the record page and
     * shows it. setPageVisible hides every other page, the save page included.
     */
    public void showRecordPageWithSave() {
        ensurePage(PageId.PAGE_RECORD.ordinal());
        ensurePage(PageId.PAGE_SAVE_FILE.ordinal());
        recordPage.resetBeat();
        setPageVisible(PageId.PAGE_RECORD, true);
    }

    /**
     * Same setup as showRecordPageWithSave, but it clears the beat and shows the save-file page.
     */
    public void showSavePageWithRecord() {
        ensurePage(PageId.PAGE_RECORD.ordinal());
        ensurePage(PageId.PAGE_SAVE_FILE.ordinal());
        recordPage.clearBeat();
        setPageVisible(PageId.PAGE_SAVE_FILE, true);
    }

    /**
     * Called by the SeekPage views that registered this controller in ensurePage; the newest
     * report replaces the stored seek bar and step.
     */
    @Override
    public void onSeekBarSelected(SeekBar seekBar, int step) {
        this.seekBar = seekBar;
        seekStep = step;
    }

    /**
     * voiceId must be below the size of voiceBanks and voicePrograms, which initPages sets from
     * ActivityMain.keyCount. A larger id throws.
     */
    public void addVoice(int voiceId, String name, int bank, int program,
                         int volume, KeyboardFileType fileType) {
        // Picks the name list that matches the file type; any type other than KMP or SF2 goes to
        // the main list.
        ArrayList<String> voiceList = null;
        if (fileType == KeyboardFileType.KMP_FILE) {
            voiceList = kmpVoiceNames;
        } else if (fileType == KeyboardFileType.SF2_FILE) {
            voiceList = sf2VoiceNames;
        } else {
            voiceList = mainVoiceNames;
        }
        String prefix;
        PianoView.setKeyVelocity(voiceId, volume);
        // The bank is shifted right by 7 bits before it is stored, so for example bank 256 is
        // stored as 2 and bank 0 as 0.
        voiceBanks[voiceId] = bank >> 7;
        voicePrograms[voiceId] = program;
        // Pads the id to three digits: 5 gives "005  ", 42 gives "042  ", and 123 gives "123  "
        // (two trailing spaces each time).
        if (voiceId <= 9) {
            prefix = "00" + voiceId + "  ";
        } else if (voiceId <= 99) {
            prefix = "0" + voiceId + "  ";
        } else {
            prefix = "" + voiceId + "  ";
        }
        // Names are uppercased with the English locale, so the result does not depend on the
        // device language.
        voiceList.add(prefix + name.toUpperCase(Locale.ENGLISH));
    }

    public int getMenuOption() {
        return menuOption;
    }

    /**
     * Creates the progress page on first use, so callers never get null back here once initPages
     * has run.
     */
    public EncodeProgressView getProgressPage() {
        if (progressPage == null) {
            ensurePage(PageId.PAGE_PROGRESS.ordinal());
        }
        return progressPage;
    }

    /**
     * Returns the name list chosen by the last setVoiceSource call; while voiceSource is still
     * null this is the main list.
     */
    public ArrayList<String> getVoiceNames() {
        if (voiceSource == KeyboardFileType.KMP_FILE) {
            return kmpVoiceNames;
        } else if (voiceSource == KeyboardFileType.SF2_FILE) {
            return sf2VoiceNames;
        } else {
            return mainVoiceNames;
        }
    }

    /**
     * Ids at or past the array length give 0. A negative id, or a call made before initPages while
     * the array is null, throws inside the try, is caught and also gives 0.
     */
    public int getVoiceBank(int voiceId) {
        try {
            if (voiceId < voiceBanks.length) {
                return voiceBanks[voiceId];
            }
            return 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    public int getVoiceProgram(int voiceId) {
        try {
            if (voiceId < voicePrograms.length) {
                return voicePrograms[voiceId];
            }
            return 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Creates the page for a PageId ordinal on first call, hidden, and adds it to ArrangerPanel,
     * which must already exist. Each call then lays the page out to this controller's bounds and
     * returns it. Pages built on SeekPage register this controller as their seek-bar listener, and
     * all but the key page also get the three sample components as color listeners.
     */
    ViewGroup ensurePage(int index) {
        switch (index) {
            case 0:
                if (menuSetPage == null) {
                    menuSetPage = new ParameterPanel(context);
                    menuSetPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(menuSetPage);
                }
                pageViews[index] = menuSetPage;
                break;
            case 1:
                if (instrPage == null) {
                    instrPage = new ScaleEditor(context);
                    instrPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(instrPage);
                }
                pageViews[index] = instrPage;
                break;
            case 2:
                if (tempoPage == null) {
                    tempoPage = new TempoPage(context);
                    tempoPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(tempoPage);
                    tempoPage.setSeekBarSelectListener(this);
                    tempoPage.setColorListeners(mainSamples, sf2Samples,
                            kmpSamples);
                }
                pageViews[index] = tempoPage;
                break;
            case 3:
                if (keySeekPage == null) {
                    keySeekPage = new KeySettingsPage(context);
                    keySeekPage.setVisibility(ViewGroup.GONE);
                    // The key settings page receives the ArrangerPanel itself as all three color
                    // listeners, not the sample components.
                    ArrangerPanel arr1 = ArrangerPanel.getInstance();
                    ArrangerPanel.getInstance().addView(keySeekPage);
                    keySeekPage.setColorListeners(arr1, arr1, arr1);
                    keySeekPage.setSeekBarSelectListener(this);
                }
                pageViews[index] = keySeekPage;
                break;
            case 4:
                if (volumePage == null) {
                    volumePage = new VolumePanel(context);
                    volumePage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(volumePage);
                    volumePage.setSeekBarSelectListener(this);
                    volumePage.setColorListeners(mainSamples, sf2Samples,
                            kmpSamples);
                }
                pageViews[index] = volumePage;
                break;
            case 5:
                if (reverbPage == null) {
                    reverbPage = new ReverbEffect(context);
                    reverbPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(reverbPage);
                    reverbPage.setSeekBarSelectListener(this);
                    reverbPage.setColorListeners(mainSamples, sf2Samples,
                            kmpSamples);
                }
                pageViews[index] = reverbPage;
                break;
            case 6:
                if (eqPage == null) {
                    eqPage = new EqSettings(context);
                    eqPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(eqPage);
                    eqPage.setSeekBarSelectListener(this);
                    eqPage.setColorListeners(mainSamples, sf2Samples,
                            kmpSamples);
                }
                pageViews[index] = eqPage;
                break;
            case 7:
                if (dualInstrumentList == null) {
                    dualInstrumentList = new ArrangerPanel2(context,
                            getVoiceNames(), true);
                    dualInstrumentList.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(dualInstrumentList);
                }
                pageViews[index] = dualInstrumentList;
                break;
            case 8:
                if (menuPage == null) {
                    menuPage = new ControlPad(context);
                    menuPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(menuPage);
                }
                pageViews[index] = menuPage;
                break;
            case 9:
                if (songPage == null) {
                    songPage = new RecordingsPanel(context, 0);
                    songPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(songPage);
                }
                pageViews[index] = songPage;
                break;
            case 10:
                if (recordsPage == null) {
                    recordsPage = new RecordingsPanel(context, 1);
                    recordsPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(recordsPage);
                }
                pageViews[index] = recordsPage;
                break;
            case 11:
                if (progressPage == null) {
                    progressPage = new EncodeProgressView(context);
                    progressPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(progressPage);
                }
                pageViews[index] = progressPage;
                break;
            case 12:
                if (savePage == null) {
                    // RecordPanel receives whatever progressPage holds at this moment; pageOrder
                    // loads PAGE_PROGRESS before PAGE_SAVE_FILE.
                    savePage = new RecordPanel(context, progressPage);
                    savePage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(savePage);
                }
                pageViews[index] = savePage;
                break;
            case 13:
                if (recordPage == null) {
                    recordPage = new PlaybackBar(context);
                    recordPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(recordPage);
                }
                pageViews[index] = recordPage;
                break;
            case 14:
                if (instrumentList == null) {
                    instrumentList = new ArrangerPanel2(context, getVoiceNames(),
                            false);
                    instrumentList.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(instrumentList);
                }
                pageViews[index] = instrumentList;
                break;
            case 15:
                if (sf2Page == null) {
                    sf2Page = new SoundFontListView(context, 0);
                    sf2Page.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(sf2Page);
                }
                pageViews[index] = sf2Page;
                break;
            case 16:
                if (style1Page == null) {
                    style1Page = new StyleListView(context, 0);
                    style1Page.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(style1Page);
                }
                pageViews[index] = style1Page;
                break;
            case 17:
                if (styleSf2Page == null) {
                    styleSf2Page = new SoundFontListView(context, 1);
                    styleSf2Page.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(styleSf2Page);
                }
                pageViews[index] = styleSf2Page;
                break;
            case 18:
                if (bluetoothPage == null) {
                    bluetoothPage = new BluetoothPage(context);
                    bluetoothPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(bluetoothPage);
                }
                pageViews[index] = bluetoothPage;
                break;
            case 19:
                if (chordPage == null) {
                    chordPage = new AccompanimentView(context);
                    chordPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(chordPage);
                }
                pageViews[index] = chordPage;
                break;
            case 20:
                if (style2Page == null) {
                    style2Page = new StyleListView(context, 1);
                    style2Page.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(style2Page);
                }
                pageViews[index] = style2Page;
                break;
            case 21:
                if (style3Page == null) {
                    style3Page = new StyleListView(context, 2);
                    style3Page.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(style3Page);
                }
                pageViews[index] = style3Page;
                break;
            case 22:
                if (colorPage == null) {
                    colorPage = new RgbSettings(context);
                    colorPage.setVisibility(ViewGroup.GONE);
                    ArrangerPanel.getInstance().addView(colorPage);
                    colorPage.setSeekBarSelectListener(this);
                    colorPage.setColorListeners(mainSamples, sf2Samples,
                            kmpSamples);
                }
                pageViews[index] = colorPage;
                break;
            // Indexes from 23 upward create nothing; the pageViews access below then throws
            // because the array has only 23 slots.
            default:
                break;
        }
        // The page is laid out again and forceLayout is requested on every call, even when the
        // page already existed.
        if (pageViews[index] != null) {
            pageViews[index].layout(getLeft(), getTop(),
                    getRight(), getBottom());
            pageViews[index].forceLayout();
        }
        return pageViews[index];
    }

    /**
     * Empty slots and pages that are already gone are skipped.
     */
    void hideAllPages() {
        for (int i = 0; i < pageViews.length; i++) {
            if (pageViews[i] != null) {
                if (pageViews[i].getVisibility() != ViewGroup.GONE) {
                    pageViews[i].setVisibility(ViewGroup.GONE);
                }
            }
        }
    }

    /**
     * Passes the tick to the record page, which must already exist.
     */
    public void resetRecord() {
        recordPage.tickBeat();
    }

    /**
     * Must run before any other page method, because ensurePage and hideAllPages use pageViews,
     * and addVoice uses the voice arrays. The name lists are also created here.
     */
    public void initPages() {
        pageViews = new ViewGroup[23];
        voiceBanks = new int[ActivityMain.keyCount];
        voicePrograms = new int[ActivityMain.keyCount];
        mainSamples = ArrangerKeyboardApp.getInstance().getMainSamples();
        sf2Samples = ArrangerKeyboardApp.getInstance().getSf2Samples();
        kmpSamples = ArrangerKeyboardApp.getInstance().getKmpSamples();
        resources = context.getResources();
        mainVoiceNames = new ArrayList<>();
        kmpVoiceNames = new ArrayList<>();
        sf2VoiceNames = new ArrayList<>();
        // The tempo page is posted to the main thread on its own because pageOrder does not
        // include PAGE_TEMPO.
        showPageOnMainThread(PageId.PAGE_TEMPO);
        startPageLoader();
        textPaint = new Paint();
        textPaint.setTextSize(32);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(RgbSettings.dimOverlay);
        menuOption = 0;
    }

    /**
     * The work runs on the UI thread through ArrangerPanel, and the whole call is skipped while
     * that panel does not exist.
     */
    public void loadMainVoices(SF2Soundbank soundbank, final boolean isFirstGroup) {
        if (ArrangerPanel.getInstance() == null) {
            return;
        }
        ArrangerPanel.getInstance().runOnUi(new Runnable() {
            public void run() {
                if (isFirstGroup) {
                    mainVoiceNames.clear();
                }
                if (soundbank == null) {
                    return;
                }
                SF2Instrument[] instruments = soundbank.getInstruments();
                // clearVoices empties the main list again, so after this loop the list holds only
                // this soundbank's instruments, whatever isFirstGroup was.
                clearVoices(KeyboardFileType.MAIN_FILE);
                for (int i = 0; i < instruments.length; i++) {
                    int bank = instruments[i].getPatch().getBank();
                    int program = instruments[i].getPatch().getProgram();
                    // Each instrument's position in the soundbank becomes its voice id, so the
                    // soundbank may hold at most ActivityMain.keyCount instruments before addVoice
                    // throws. 7 is passed as the volume.
                    addVoice(i, instruments[i].getName(),
                            bank, program, 7, KeyboardFileType.MAIN_FILE);
                }
            }
        });
    }

    /**
     * The pages are attached to ArrangerPanel, not to this view, so this method positions them
     * itself from this view's bounds.
     */
    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // Nothing is laid out when the bounds are unchanged and no relayout was requested.
        if (!isChanged && !styleLayoutPending) {
            styleLayoutPending = false;
            return;
        }
        for (int i = 0; i < pageViews.length; i++) {
            if (pageViews[i] != null) {
                pageViews[i].layout(l, t, r, b);
            }
        }
    }

    /**
     * Same flow as loadMainVoices, but it fills the SF2 name list.
     */
    public void loadSf2Voices(SF2Soundbank soundbank, final boolean isFirstGroup) {
        if (ArrangerPanel.getInstance() == null) {
            return;
        }
        ArrangerPanel.getInstance().runOnUi(new Runnable() {
            public void run() {
                if (isFirstGroup) {
                    sf2VoiceNames.clear();
                }
                SF2Instrument[] instruments = soundbank.getInstruments();
                clearVoices(KeyboardFileType.SF2_FILE);
                for (int i = 0; i < instruments.length; i++) {
                    int pr = instruments[i].getPatch().getProgram();
                    int bank = instruments[i].getPatch().getBank();
                    addVoice(i, instruments[i].getName(),
                            bank, pr, 7, KeyboardFileType.SF2_FILE);
                }
            }
        });
    }

    /**
     * seekStep must be non-zero, because it is used as a divisor. Example: with progress 37 and
     * step 10, 37 - 10 = 27, which is rounded down to 20.
     */
    public void seekBack() {
        if (seekBar != null) {
            int pointer = seekBar.getProgress() - seekStep;
            pointer = pointer - pointer % seekStep;
            // The result is kept from going below 0.
            if (pointer < 0) pointer = 0;
            seekBar.setProgress(pointer);
        }
    }

    /**
     * Example: with progress 37 and step 10, 47 is rounded down to 40, then clamped to the seek
     * bar's maximum if it is larger.
     */
    public void seekForward() {
        if (seekBar != null) {
            int pointer = seekBar.getProgress() + seekStep;
            pointer = pointer - pointer % seekStep;
            int max = seekBar.getMax();
            if (pointer > max) pointer = max;
            seekBar.setProgress(pointer);
        }
    }

    /**
     * Refreshes the page whose ordinal is in menuOption, for PageId ordinals 1 to 6 and 22; any
     * other value does nothing. The matching page must already have been created.
     */
    public void reloadCurrentPage() {
        switch (menuOption) {
            case 1:
                instrPage.refreshKeys();
                break;
            case 2:
                tempoPage.refresh();
                break;
            case 3:
                keySeekPage.refresh();
                break;
            case 4:
                volumePage.refresh();
                break;
            case 5:
                reverbPage.refresh();
                break;
            case 6:
                eqPage.refresh();
                break;
            case 22:
                colorPage.refresh();
                break;
        }
    }

    /**
     * Creates the color page if needed, then sends every color change to the one listener.
     */
    public void setColorChangeListener(Listeners.ColorChangeListener listener) {
        ensurePage(PageId.PAGE_COLOR.ordinal());
        colorPage.setColorListeners(listener, listener, listener);
    }

    void setComma(int comma) {
    }

    /**
     * Creates the key page if needed, then installs the listener in all three color slots.
     */
    public void setKeySeekBarListener(Listeners.ColorChangeListener listener) {
        ensurePage(PageId.PAGE_KEY.ordinal());
        keySeekPage.setColorListeners(listener, listener, listener);
    }

    /**
     * A true value makes the next onLayout lay out every page.
     */
    public void setListChanged(boolean isStyleListChanged) {
        styleLayoutPending = isStyleListChanged;
    }

    /**
     * Unlike hideAllPages followed by a show, this hides every page except the target, so the
     * target is never hidden in between.
     */
    void setMenuOption(int index) {
        menuOption = index;
        ensurePage(index);
        // The check on index runs after ensurePage has already used it, so it does not protect
        // that call.
        if (index >= 0 && pageViews[index] != null) {
            for (int i = 0; i < pageViews.length; i++) {
                if (index != i) {
                    if (pageViews[i] != null) {
                        if (pageViews[i].getVisibility() != ViewGroup.GONE) {
                            pageViews[i].setVisibility(ViewGroup.GONE);
                        }
                    }
                }
            }
            if (pageViews[index] != null) {
                // Layout is redone only when the left or right edge differs from this view's
                // bounds.
                if (pageViews[index].getLeft() != getLeft()
                        || pageViews[index].getRight() != getRight()) {
                    pageViews[index].layout(getLeft(),
                            getTop(), getRight(), getBottom());
                }
                pageViews[index].setVisibility(ViewGroup.VISIBLE);
                pageViews[index].bringToFront();
            }
        }
    }

    /**
     * Creates the record page on first use, then passes the song to it.
     */
    public void setSong(String song) {
        if (recordPage == null) {
            ensurePage(PageId.PAGE_RECORD.ordinal());
        }
        recordPage.setSong(song);
    }

    /**
     * The tempo page must already exist, as initPages posts its creation first. This sets slider 0
     * and shows the page without hiding the others.
     */
    void setTempo(int step) {
        tempoPage.setSliderProgress(0, step);
        tempoPage.setVisibility(ViewGroup.VISIBLE);
    }

    public void clearVoices(KeyboardFileType fileType) {
        if (fileType == KeyboardFileType.KMP_FILE) {
            kmpVoiceNames.clear();
        } else if (fileType == KeyboardFileType.SF2_FILE) {
            sf2VoiceNames.clear();
        } else {
            mainVoiceNames.clear();
        }
    }

    /**
     * Records the source that getVoiceNames reads and passes the matching name list to the single,
     * dual and chord pages, creating each of them first if needed.
     */
    public void setVoiceSource(KeyboardFileType fileType) {
        voiceSource = fileType;
        ArrayList<String> list;
        if (fileType == KeyboardFileType.KMP_FILE) {
            list = kmpVoiceNames;
        } else if (fileType == KeyboardFileType.SF2_FILE) {
            list = sf2VoiceNames;
        } else {
            list = mainVoiceNames;
        }
        if (instrumentList == null) {
            ensurePage(PageId.PAGE_INSTR.ordinal());
        }
        if (dualInstrumentList == null) {
            ensurePage(PageId.PAGE_DUAL.ordinal());
        }
        instrumentList.setInstruments(list);
        dualInstrumentList.setInstruments(list);
        ensurePage(PageId.PAGE_CHORD.ordinal());
        chordPage.setInstruments(list);
    }

    /**
     * Sends the two values to the seek page matching menuOption and brings it to the front.
     */
    public void setPageValue(int val1, int val2) {
        SeekPage page;
        switch (menuOption) {
            case 2:
                page = tempoPage;
                break;
            case 3:
                page = keySeekPage;
                break;
            case 4:
                page = volumePage;
                break;
            case 6:
                page = eqPage;
                break;
            case 22:
                page = colorPage;
                break;
            // Ordinal 5 and every value not listed above go to the reverb page.
            case 5:
            default:
                page = reverbPage;
                break;
        }
        // Does nothing if the chosen page has not been created yet.
        if (page != null) {
            page.setSliderProgress(val1, val2);
            page.setVisibility(ViewGroup.VISIBLE);
            page.bringToFront();
        }
    }

    /**
     * Creates the record page on first use, then passes both values to it as its position.
     */
    public void setRecordValue(int val1, int val2) {
        if (recordPage == null) {
            ensurePage(PageId.PAGE_RECORD.ordinal());
        }
        recordPage.setPosition(val1, val2);
    }

    /**
     * Hides every page, makes the color page current, then shows or hides it.
     */
    public void showColorPage(boolean visible) {
        menuOption = 22;
        hideAllPages();
        ensurePage(PageId.PAGE_COLOR.ordinal());
        if (visible) {
            colorPage.setVisibility(ViewGroup.VISIBLE);
            colorPage.bringToFront();
        } else {
            colorPage.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * Same flow as showColorPage, but for the dual instrument list.
     */
    public void showDualPage(boolean visible) {
        // menuOption is set to the PAGE_DUAL ordinal.
        menuOption = PageId.PAGE_DUAL.ordinal();
        hideAllPages();
        ensurePage(PageId.PAGE_DUAL.ordinal());
        if (visible) {
            dualInstrumentList.setVisibility(ViewGroup.VISIBLE);
            dualInstrumentList.bringToFront();
        } else {
            dualInstrumentList.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * The order of the constants is significant: each ordinal is the pageViews slot and the case
     * number in ensurePage, so reordering or inserting a constant changes which page each index
     * creates.
     */
    public enum PageId {
        PAGE_MENU_SET,
        PAGE_SCALE,
        PAGE_TEMPO,
        PAGE_KEY,
        PAGE_VOLUME,
        PAGE_REVERB,
        PAGE_EQ,
        PAGE_DUAL,
        PAGE_MENU,
        PAGE_SONG,
        PAGE_RECORDS,
        PAGE_PROGRESS,
        PAGE_SAVE_FILE,
        PAGE_RECORD,
        PAGE_INSTR,
        PAGE_SF2,
        PAGE_STYLE1,
        PAGE_STYLESF2,
        PAGE_BLUETOOTH,
        PAGE_CHORD,
        PAGE_STYLE2,
        PAGE_STYLE3,
        PAGE_COLOR
    }
}
