package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import java.io.File;

/**
 * View class for the top bar that displays playback information.
 * <br><br>
 * It can display the current beat, the current audio position and the audio duration and percent progress.
 *
 * Text updates posted through the handler run on the UI thread.
 *
 */
public class PlaybackBar extends ViewGroup {

    /**
     * Static and overwritten by every constructor call, so getInstance returns only the newest bar
     * and earlier ones keep running unnoticed.
     */
    static PlaybackBar instance;		// most recently created instance
    int seconds;		// seconds placeholder
    int minutes;		// minutes placeholder
    String secondsText;		// seconds placeholder (string representation)
    String minutesText;		// minutes placeholder (string representation)
    Context context;		// context that owns this view
    TextView beatText;		// displays beat information
    TextView durationText;		// displays audio duration
    TextView titleText;		// displays the name of the song
    TextView positionText;		// displays the position within the audio output
    ProgressBar progressBar;		// displays relative progress
    ImageButton stopButton;
    ImageButton loopButton;		// button to loop the play
    int tickCount;		// counter for play beat
    Handler handler;		// posts updates to the UI thread

    /**
     * Constructs a PlaybackBar object
     *
     * @param context The context that owns this object.
     */
    public PlaybackBar(Context context) {
        super(context);
        instance = this;
        beatText = new TextView(context);
        positionText = new TextView(context);
        durationText = new TextView(context);
        titleText = new TextView(context);
        loopButton = new ImageButton(context);
        stopButton = new ImageButton(context);
        beatText.setTextSize(10);
        positionText.setTextSize(10);
        durationText.setTextSize(10);
        titleText.setTextSize(10);
        this.context = context;
        stopButton.setPadding(0, 0, 0, 0);
        loopButton.setImageResource(2131231212);
        positionText.setGravity(Gravity.LEFT);
        durationText.setGravity(Gravity.RIGHT);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(context.getString(R.string.app_name));
        stopButton.setImageResource(2131231189);
        stopButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loopButton.setScaleType(ImageView.ScaleType.FIT_XY);
        loopButton.setPadding(20, 30, 20, 20);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        // Maps the touch x to a fraction of the bar width, e.g. x = 150 on a 600 px bar seeks to
        // 0.25. Returning false leaves the event to the progress bar as well.
        progressBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX(0);
                ActivityMain.seek(x / v.getWidth());
                return false;
            }
        });

        stopButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LicenseManager.getInstance(context).purchase();
            }
        });

        setBackgroundColor(Colors.dimOverlay);
        addView(beatText);
        addView(positionText);
        addView(durationText);
        addView(progressBar);
        addView(titleText);
        addView(loopButton);

        // The stop button is added only while audio is not ready; onLayout repeats this check, so
        // both must agree on when it is shown.
        if (!ActivityMain.getInstance().isAudioReady()){
            addView(stopButton);
        }

        beatText.setGravity(Gravity.CENTER);
        // Bound to the main looper so that text and progress updates posted from playback threads
        // run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        updateLoopButton(false);
    }

    /**
     * Returns the most recently created instance of this class.
     *
     * @return Last created instance of this object
     */
    public static PlaybackBar getInstance() {
        return instance;
    }

    /**
     * Updates the loop button background
     */
    void updateLoopButton(boolean isEnabled)
    {
        if (isEnabled) {
            loopButton.setBackgroundResource(2131231026);
        }
        else {
            loopButton.setBackgroundResource(2131231032);
        }
    }

    /**
     * Increases the counter and updates the text view accordingly.
     */
    public void tickBeat() {
        tickCount++;
        // The count is halved because two ticks make one displayed beat: 7 ticks show 3, i.e.
        // "00:03".
        setTimeText(beatText, tickCount / 2);
    }

    /**
     * Clears all text views and resets progress bar
     */
    public void reset() {
        positionText.setText("");
        durationText.setText("");
        progressBar.setProgress(0);
    }

    /**
     * Updates the position and duration text views and the progress bar
     * @param positionInMillis Current position
     * @param durationInMillis Current duration
     */
    public void setPosition(final int positionInMillis, final int durationInMillis) {
        // Integer division truncates, so 1999 ms shows as 1 second.
        final int sec = positionInMillis / 1000;
        final int durationInSeconds = durationInMillis / 1000;

        setTimeText(positionText, sec);
        setTimeText(durationText, durationInSeconds);

        // Progress is computed only for durations of 1 ms or more, avoiding a division by zero.
        // Example: 30000 of 120000 ms gives 25.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (durationInMillis >= 1) {
                    // positionInMillis * 100 overflows int once the position passes about 21.4
                    // million ms, roughly 6 hours.
                    int percent = positionInMillis * 100 / durationInMillis;
                    progressBar.setProgress(percent);
                }
            }
        });

        // A new loop listener is installed on every position update; each click toggles the global
        // loop flag and redraws the button to match.
        loopButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final boolean enabled = ActivityMain.isPlayLoopEnabled();
                ActivityMain.enablePlayLoop(!enabled);
                updateLoopButton(!enabled);
            }
        });
    }
    /**
     * Shared by every call to setTimeText, so a position and a duration with equal seconds skip
     * the second update.
     */
    int lastSecond;

    /**
     * Displays the specified seconds to a text view
     * @param view TextView to display the text to
     * @param seconds Time in seconds
     */
    public void setTimeText(final TextView view, final int seconds) {
        // Posts only when the value changes. Because of the shared lastSecond, the beat, position
        // and duration texts suppress each other's repeats.
        if (lastSecond != seconds) {
            lastSecond = seconds;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The minutes/seconds fields are scratch state, touched only inside this
                    // posted runnable on the UI thread. Example: 125 gives "02:05"; 6000 gives
                    // "100:00".
                    PlaybackBar.this.minutes = seconds / 60;
                    PlaybackBar.this.seconds = seconds % 60;
                    if (PlaybackBar.this.seconds > 9) {
                        PlaybackBar.this.secondsText = String.valueOf(PlaybackBar.this.seconds);
                    } else {
                        PlaybackBar.this.secondsText = "0" + PlaybackBar.this.seconds;
                    }
                    if (PlaybackBar.this.minutes > 9) {
                        PlaybackBar.this.minutesText = String.valueOf(PlaybackBar.this.minutes);
                    } else {
                        PlaybackBar.this.minutesText = "0" + PlaybackBar.this.minutes;
                    }
                    view.setText(PlaybackBar.this.minutesText + ":" + PlaybackBar.this.secondsText);
                }
            });
        }
    }

    /**
     * Resets the counter
     */
    public void resetBeat() {
        // Unlike clearBeat, this leaves the beat text showing its last value.
        tickCount = 0;
    }

    /**
     * Clears the beat counter and removes text from the beat text view
     */
    public void clearBeat()
    {
        tickCount = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                beatText.setText("");
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Six equal rows of height rh below a 15 px margin. The title, position/duration and
        // progress bar fill the bottom three rows.
        int h = bottom - top - 15;
        int w = right - left - 15;
        int rh = h / 6;

        beatText.layout(10, 10, w, rh);
        titleText.layout(10, h - rh * 3, w, h - rh * 2);
        positionText.layout(10, h - rh * 2, w / 2 + 10, h - rh);
        durationText.layout(w / 2 + 10, h - rh * 2, w, h - rh);

        if (!ActivityMain.getInstance().isAudioReady()){
            // The stop button spans the upper area between the beat row and the title, inset by
            // rh*4 on each side.
            stopButton.layout(10+rh*4, 10+rh/2, w-rh*4, h - rh*3);
        }

        loopButton.layout(w - rh*2, 10,  w, 10 + rh*2);
        progressBar.layout(10, h - rh, w, h);
    }

    /**
     * Changes the title text to the filename specified in the path
     * @param path File path
     */
    public void setSong(String path) {
        // Only the last path segment is shown, e.g. "/a/b/song.mid" becomes "song.mid".
        File f = new File(path);
        String songName = f.getName();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                titleText.setText(songName);
            }
        });
    }
}
