/*
 * Shows a list of audio files with either a search box (mode 0, read from MediaStore) or a line
 * naming the recordings folder (other modes, read from that folder). Its background, list and
 * header views are added to the ArrangerPanel singleton rather than to this group, so onLayout and
 * setVisibility place and show them by hand. A list click selects and scrolls to the item, plays
 * it after a 500 ms delay, and starts a timer that sends position and duration to PageController
 * every 500 ms. Static fields record whether the last click opened a MIDI song.
 */
package com.dortalix.arrangerkeyboard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class RecordingsPanel extends ViewGroup {

    Context context;
    RecyclerView recyclerView;
    AudioFileAdapter fileAdapter;
    EditText searchBox;
    TextView infoText;
    View background;
    ContentResolver resolver;
    SharedPreferences prefs;
    int mode;
    String recordingsFolder;
    boolean pendingLayout = false;
    private Timer positionTimer;

    /**
     * Both handlers post to the main looper, so the delayed playback step runs on the UI thread.
     */
    Handler uiHandler;

    Handler playHandler;





    /**
     * ActivityMain and ArrangerPanel instances must exist already, since both are used during
     * construction.
     */
    public RecordingsPanel(Context context, int mode) {
        super(context);
        this.context = context;
        uiHandler = new Handler(Looper.getMainLooper());

        playHandler = new Handler(Looper.getMainLooper());


        recyclerView = new RecyclerView(this.context);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        searchBox = new EditText(this.context);

        infoText = new TextView(this.context);

        background = new View(this.context);

        searchBox.setTextSize(8);

        infoText.setTextSize(12);

        fileAdapter = new AudioFileAdapter(this.context, R.layout.view_holder_recording);

        resolver = ActivityMain.getInstance().getContentResolver();

        background.setBackgroundColor(RgbSettings.dimOverlay);

        ArrangerPanel.getInstance().addView(background);

        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        this.mode = mode;

        recordingsFolder = ActivityMain.getMusicDirPath();


        ArrangerPanel.getInstance().addView(recyclerView);

        // Mode 0 attaches only the search box, and any other mode attaches only the info line.
        if (mode == 0)
            ArrangerPanel.getInstance().addView(searchBox);

        else
            ArrangerPanel.getInstance().addView(infoText);


        infoText.setText("Recordings : " + recordingsFolder);
        infoText.setBackgroundColor(Color.argb(200, 0, 0, 0));

        fileAdapter.setOnItemClickListener(new StyleAdapter.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Clicks at or past the current item count are ignored.
                if(position >= fileAdapter.getItemCount())
                    return;

                String path = fileAdapter.getPath(position);

                fileAdapter.setSelectedPosition(position);
                // Marks the list as changed and makes the next onLayout run even if the bounds are
                // unchanged.
                ArrangerPanel.getInstance().setListChanged(true);
                pendingLayout = true;

                // The adapter is attached only by loadList, so this throws if the list was never
                // loaded.
                Objects.requireNonNull(recyclerView.getAdapter());
                if(recyclerView.getAdapter().getItemCount() > position)
                    recyclerView.smoothScrollToPosition(position);

                if(path != null)
                {

                    PageController g = PageController.getInstance();

                    // The saved value is divided by 10, so 7 gives 0.7 and the default 10 gives
                    // full volume.
                    int volume = prefs.getInt("PREF_PLAYBACKVOLUME", 10) ;

                    float vol = volume / 10f;

                    // Playback volume is set to 0 and the file opened at once; the delayed step
                    // reopens it and restores the volume.
                    ActivityMain.setPlaybackVolume(0);

                    ActivityMain.openAudio(path, true);


                    // After 500 ms, a non-MIDI file is opened again and the MIDI flags are
                    // cleared, while a .mid file stops presets and the playback bar and is opened
                    // as a song with the flags set. Both paths then give the path to
                    // PageController, show the record page and restore the saved volume.
                    playHandler.postDelayed(new Runnable()
                    {

                        @Override
                        public void run() {

                            if (!path.endsWith(".mid")) {
                                ActivityMain.openAudio(path, true);
                                midiPlaying = false;
                                midiSongPath = "";
                            } else {
                                if (ArrangerPanel.getInstance() != null)
                                    ArrangerPanel.getInstance().resetPresetsAndStop();
                                if (PlaybackBar.getInstance() != null)
                                    PlaybackBar.getInstance().reset();
                                ActivityMain.openMidiSong(path);
                                midiSongPath = path;
                                midiPlaying = true;
                            }

                            g.setSong(path);
                            g.showRecordPage();

                            ActivityMain.setPlaybackVolume(vol);

                        } // run()
                    }, 500);

                    // The record page is made here on the main thread, not by the timer's first run.
                    g.ensurePage(PageController.PageId.PAGE_RECORD.ordinal());
                    // Each click cancels the earlier timer and makes a new one; the task stops
                    // its own timer once playback is no longer running.
                    if (positionTimer != null)
                        positionTimer.cancel();
                    // The task cancels this local timer rather than positionTimer, so it only ever
                    // stops its own schedule.
                    final Timer timer = new Timer();
                    positionTimer = timer;

                    TimerTask positionTask = new TimerTask() {

                        @Override
                        public void run() {
                            // Once playback has ended the timer is cancelled, but this run still
                            // sends one last position.
                            if(!ActivityMain.isPlayingSong()) {
                                try {
                                    timer.cancel();
                                } catch (Exception e) {

                                }
                            }
                            // Runs on the Timer's background thread, not the UI thread.
                            g.setRecordValue(ActivityMain.getSongPositionMs(), ActivityMain.getSongDurationMs());

                        } // run()
                    };


                    // The first run happens at once, then every 500 ms.
                    timer.scheduleAtFixedRate(positionTask, 0, 500);


                }

            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {

                // Only mode 0 has the search box attached, so filtering happens only there.
                if(mode == 0) {

                    // Filtering and the list refresh are posted to the UI thread.
                    ActivityMain.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fileAdapter.getFilter().filter(text);
                            if (fileAdapter != null)
                                fileAdapter.notifyDataSetChanged();
                            recyclerView.requestLayout();
                        }
                    });


                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Android 13 and later use the audio media permission and older versions use storage;
        // without it the list is not loaded here, and ActivityMain loads it once it is granted.
        String permission = ActivityMain.AUDIO_READ_PERMISSION;
        if (ContextCompat.checkSelfPermission(this.context, permission) == PackageManager.PERMISSION_GRANTED) {
            loadList();
        }

    }


    /**
     * Static, so callers can read the last MIDI selection without a panel instance.
     */
    private static boolean midiPlaying = false;

    private static String midiSongPath = "";

    static boolean isMidiPlaying() {
        return midiPlaying;
    }

    static String getMidiSongPath() {
        return midiSongPath;
    }

    /**
     * Fills the adapter from MediaStore in mode 0 or from the recordings folder otherwise, then
     * attaches it; until this runs the list has no adapter.
     */
    public void loadList()
    {
        if(mode == 0)
            fileAdapter.loadFromMediaStore();
        else
            fileAdapter.loadFolder(recordingsFolder);

        recyclerView.setAdapter(fileAdapter);
    }

    /**
     * Reloads the same source on the UI thread and reapplies the current search text; it does not
     * attach the adapter, so the list shows the data only if loadList has already run.
     */
    public void refreshAdapter()
    {
        ActivityMain.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() { // Stuff that updates the UI

                String f = searchBox.getText().toString();

                if (mode == 0)
                    fileAdapter.loadFromMediaStore();
                else
                    fileAdapter.loadFolder(recordingsFolder);

                if (f.length() > 0) {
                    fileAdapter.getFilter().filter(f);
                }

                recyclerView.invalidate();
            }
        });

    }

    /**
     * Runs when the bounds change or a click has set pendingLayout. The header takes (height + 5)
     * / 4, so 395 px gives 100, and the list fills the rest down to 5 px above the bottom, inset 5
     * px on the left and 10 px on the right.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (!changed && pendingLayout== false) {
            pendingLayout = false;
            return;
        }

        int sleft =left+5;
        int sright = right-10;
        int sbot = bottom-5;
        int wid = (bottom - top + 5) / 4;

        background.layout(left, top, right, bottom);

        if(mode == 0) {
            searchBox.layout(sleft, top, sright,  top + wid);
            recyclerView.layout(sleft, top + wid, sright, sbot);
        }
        else {
            infoText.layout(sleft, top, sright, top + wid);
            recyclerView.layout(sleft, top+wid, sright, sbot);
        }
    }

    /**
     * Copies the visibility to every helper view, since they live in ArrangerPanel and do not
     * follow this view. When shown, they are raised background first and list last, which leaves
     * the list on top.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        background.setVisibility(visibility);
        searchBox.setVisibility(visibility);
        infoText.setVisibility(visibility);
        recyclerView.setVisibility(visibility);

        if(mode == 0) {
            searchBox.setVisibility(visibility);
        }
        else {
            infoText.setVisibility(visibility);

        }
        if(visibility == VISIBLE){
            background.bringToFront();
            if(mode == 0)
                searchBox.bringToFront();
            else
                infoText.bringToFront();
            recyclerView.bringToFront();
        }
    }
}
