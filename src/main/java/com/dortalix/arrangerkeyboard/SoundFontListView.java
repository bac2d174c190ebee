/*
 * Shows a browsable list of SF2 files for one of two pages: page 0 for instrument soundfonts and
 * any other page type for style kits. It loads the chosen file into the app's sample components.
 * The constructor registers the view as its page's static instance and adds the title, divider,
 * progress bar, up button and RecyclerView to ArrangerPanel; this group only positions those
 * children in onLayout and copies its visibility to them. refreshAdapter posts a SoundFontAdapter
 * load whose callback, refreshList, attaches and redraws the list. Clicking a folder re-lists it,
 * while clicking a file passes it to selectFile, which loads it and, on page 0, saves its path for
 * initAdapter to restore.
 */
package com.dortalix.arrangerkeyboard;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sherlock.com.sun.media.sound.SF2Soundbank;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SoundFontListView extends ViewGroup {

    public static String defaultSf2Name = "Voices.sf2";
    public static String defaultKitName = "Kit1.sf2";
    public static File sf2File;
    public static File kitFile;
    Context context;
    SoundFontAdapter sf2Adapter;
    public String prefKey;
    /**
     * Set on every list reload or item click, so the next onLayout re-places the children even
     * when this view's bounds did not change. onLayout clears it.
     */
    boolean listChanged = false;
    ImageButton upButton;
    TextView titleView;
    View divider;
    Handler listHandler;
    ProgressBar progressBar;
    private final Handler mainHandler;
    private final Handler layoutHandler;
    int pageType;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    private final Handler delayHandler;
    /**
     * One registered view per page. The constructor overwrites the slot, so the newest view for a
     * page type wins, and getInstance returns null until one has been built.
     */
    private static SoundFontListView instance0;
    private static SoundFontListView instance1;
    private Handler loadHandler;
    ContentResolver resolver;

    /**
     * Any pageType other than 0 maps to the kit page's view.
     */
    public static SoundFontListView getInstance(int pageType) {
        if (pageType == 0)
            return instance0;
        else
            return instance1;
    }

    public SoundFontListView(Context context, int pageType) {
        super(context);
        sf2Adapter = null;
        this.context = context;
        this.pageType = pageType;
        progressBar = new ProgressBar(context);
        if (pageType == 0) {
            instance0 = this;
            prefKey = "PREF_SF2_FILE";
        } else {
            instance1 = this;
            prefKey = "PREF_SF2KIT_FILE";
        }
        mainHandler = new Handler(Looper.getMainLooper());
        layoutHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler(Looper.getMainLooper());
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        listHandler = new Handler(Looper.getMainLooper());
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        titleView = new TextView(context);
        divider = new View(context);
        upButton = new ImageButton(context);
        upButton.setImageResource(android.R.drawable.arrow_up_float);
        upButton.setScaleType(ImageView.ScaleType.FIT_XY);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadRoot();
            }
        });
        titleView.setTextSize(12);
        // ActivityMain and ArrangerPanel instances must already exist, since both are read in this
        // constructor.
        resolver = ActivityMain.getInstance().getContentResolver();
        divider.setBackgroundColor(Colors.dimOverlay);
        // The child views are added to ArrangerPanel, not to this group, so onLayout only positions
        // them and setVisibility forwards to each.
        ArrangerPanel.getInstance().addView(divider);
        ArrangerPanel.getInstance().addView(recyclerView);
        ArrangerPanel.getInstance().addView(upButton);
        ArrangerPanel.getInstance().addView(titleView);
        ArrangerPanel.getInstance().addView(progressBar);
        titleView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        titleView.setGravity(Gravity.CENTER);
        if (this.pageType == 0)
            titleView.setText("SOUNDFONTS (SF2)");
        else
            titleView.setText("STYLE SF2 KITS");
        titleView.setBackgroundColor(Color.argb(30, 0, 0, 0));
        // Completion callback passed to SoundFontAdapter.load. It is assigned here so the final
        // field is set before any refresh can run.
        refreshCallback = message -> refreshList(message);
    }

    private final Handler.Callback refreshCallback;

    /**
     * Attaches the adapter on first use, marks every item as changed and hides the progress bar.
     * Returning false follows the Handler.Callback contract of leaving the message for the
     * Handler's own handling.
     */
    private boolean refreshList(Message msg) {
        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
        if (recyclerAdapter != sf2Adapter) {
            recyclerView.setAdapter(sf2Adapter);
        }
        sf2Adapter.notifyItemRangeChanged(0, sf2Adapter.getItemCount());
        // With two or more items the list scrolls to position 1 and then to 0. With one item it
        // scrolls only to 0, and an empty list is not scrolled.
        if (sf2Adapter.getItemCount() > 1) {
            recyclerView.smoothScrollToPosition(1);
            recyclerView.smoothScrollToPosition(0);
        } else if (sf2Adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
        progressBar.setVisibility(GONE);
        return false;
    }

    @SuppressLint("CheckResult")
    public void loadSoundFont() {
        loadHandler = new Handler(Looper.getMainLooper());
        loadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FileInputStream fin = new FileInputStream(sf2File);
                    loadSoundbank(fin);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the adapter once. On page 0 only, it reloads the SF2 whose path was saved under
     * prefKey into the SF2 sample component, using an empty SF2Soundbank when that file no longer
     * exists, and restores its voices too. An empty saved path skips the reload. The click
     * listener is set again on every call.
     */
    public void initAdapter() {
        if (sf2Adapter == null) {
            sf2Adapter = new SoundFontAdapter(context, pageType, R.layout.file_item);
        }
        String sf2FilePath = prefs.getString(prefKey, "");
        if (sf2FilePath.length() > 0) {
            if (pageType == 0) {
                File file = new File(sf2FilePath);
                AppComponent appComponent = ArrangerKeyboardApp.getInstance().getSf2Samples();
                try {
                    if (file.exists()) {
                        appComponent.soundbank = new SF2Soundbank(file);
                    } else {
                        appComponent.soundbank = new SF2Soundbank();
                    }
                    PageController.getInstance().loadSf2Voices(appComponent.soundbank, true);
                    appComponent.loadSoundbank(appComponent.soundbank, KeyboardFileType.SF2_FILE, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        sf2Adapter.setOnItemClickListener(new StyleAdapter.ItemClickListener() {
            @Override
            public void onItemSelected(int index) {
                // Indexes at or past the item count are ignored.
                if (index >= sf2Adapter.getItemCount())
                    return;
                // The chosen document is copied into the SF2 folder before use. A null path is
                // treated as a file that is not selected.
                String path = SoundFontAdapter.copyToSf2Dir(sf2Adapter.getDocument(index));
                sf2Adapter.setSelectedPosition(index);
                // A directory path refreshes the listing with the same callback reloadRoot uses. A
                // null path or a plain file takes the else branch, where only a non-null path is
                // loaded.
                if (path != null && new File(path).isDirectory()) {
                    refreshAdapter(refreshCallback);
                    listChanged = true;
                    ArrangerPanel.getInstance().setListChanged(true);
                } else {
                    ArrangerPanel.getInstance().setListChanged(true);
                    listChanged = true;
                    if (path != null) {
                        selectFile(path, true, pageType, KeyboardFileType.SF2_FILE);
                        if (pageType == 0) {
                            // Runs 100 ms later on the main looper, after selectFile has returned.
                            // It refreshes the instrument list, switches ArrangerPanel to SF2
                            // mode, opens the instrument page and selects instrument 0.
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ArrangerPanel2.getInstance(false).refreshInstruments();
                                    ArrangerPanel.getInstance().selectSf2Mode();
                                    PageController.getInstance().showInstrPage(true);
                                    ArrangerPanel2.getInstance(false).selectInstrument(0);
                                }
                            }, 100);

                        }
                    }
                    recyclerView.invalidate();
                }
            }
        });
    }

    public SoundFontAdapter getSf2Adapter() {
        return sf2Adapter;
    }

    /**
     * Fills the main sample component, not the SF2 one. The soundbank is cleared first, so a
     * stream that fails to parse leaves it null and returns before the voices or ArrangerPanel are
     * touched.
     */
    public void loadSoundbank(FileInputStream fin) {
        AppComponent appComponent = ArrangerKeyboardApp.getInstance().getMainSamples();
        appComponent.soundbank = null;
        try {
            appComponent.soundbank = new SF2Soundbank(fin);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        appComponent.loadSoundbank(appComponent.soundbank, KeyboardFileType.MAIN_FILE, true);
        PageController.getInstance().loadMainVoices(appComponent.soundbank, true);
        ArrangerPanel.getInstance().loadSf2File(false);
    }

    /**
     * Posted to the main looper, so the load starts after the current work. A missing adapter is
     * built first, which on page 0 also reloads the saved SF2.
     */
    public void refreshAdapter(Handler.Callback callback) {
        listHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sf2Adapter == null)
                    initAdapter();
                sf2Adapter.load(callback);
            }
        });
    }

    /**
     * Works on the pageType argument rather than the field. Page 0 passes the path to
     * ActivityMain.loadSf2, page 1 passes it to loadStyleSf2 and reloads the style kit, and other
     * values do neither. The file is then parsed into the SF2 sample component; on a parse error
     * soundbank stays null and nothing else runs. Only page 0 loads the samples and voices. The
     * path is saved under this view's prefKey only while ArrangerPanel's selected sample bank is
     * SF2_FILE.
     */
    public void selectFile(String path, boolean isAutoLoad, int pageType, KeyboardFileType fileType) {
        ArrangerKeyboardApp app = ArrangerKeyboardApp.getInstance();
        AppComponent appComponent = app.getSf2Samples();
        File sf2 = new File(path);
        appComponent.soundbank = null;
        if (pageType == 0)
            ActivityMain.loadSf2(path, isAutoLoad);
        else if (pageType == 1) {
            ActivityMain.loadStyleSf2(path);
            ArrangerPanel.getInstance().reloadStyleKit();
        }
        try {
            appComponent.soundbank = new SF2Soundbank(sf2);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (pageType == 0) {
            appComponent.loadSoundbank(appComponent.soundbank, fileType, true);
            PageController.getInstance().loadSf2Voices(appComponent.soundbank, true);
            if (ArrangerPanel.getInstance().getSelectedSampleBank() == KeyboardFileType.SF2_FILE) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(prefKey, path);
                editor.apply();
            }
        }
    }

    /**
     * Called by the up button. It does the same refresh as picking a directory.
     */
    public void reloadRoot() {
        refreshAdapter(refreshCallback);
        listChanged = true;
        ArrangerPanel.getInstance().setListChanged(true);
    }

    /**
     * Switches to the UI thread, builds the adapter if needed and then posts the refresh, so the
     * list load runs one main-looper turn later still.
     */
    public void reloadOnUi() {
        ActivityMain.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sf2Adapter == null)
                    initAdapter();
                refreshAdapter(refreshCallback);
                listChanged = true;
                ArrangerPanel.getInstance().setListChanged(true);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!changed && !listChanged)
            return;
        listChanged = false;
        int margin = 5;
        left += margin;
        right -= margin * 2;
        int height = 5 * (bottom - top + margin) / 25;
        divider.layout(left - margin, top, right + margin * 2, bottom);
        titleView.layout(left, top, right, top + height);
        int length = (right - left) / 3;
        progressBar.layout(left, top, left + length, top + height);
        upButton.layout(right + margin * 2 - 160, top, right, top + height);
        recyclerView.layout(left, top + height, right, bottom - margin);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        divider.setVisibility(visibility);
        upButton.setVisibility(visibility);
        titleView.setVisibility(visibility);
        upButton.setVisibility(visibility);
        recyclerView.setVisibility(visibility);
        progressBar.setVisibility(visibility);
        if (visibility == VISIBLE) {
            divider.bringToFront();
            titleView.bringToFront();
            progressBar.bringToFront();
            recyclerView.bringToFront();
        }
    }

}
