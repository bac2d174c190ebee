/*
 * Runs one video-streaming measurement. It pulls a video id out of a URL and plays that video
 * muted in a full-screen player view that is built off-screen on the main thread. It records time
 * to start, initial and repeated buffering, play time per quality level, access-technology changes
 * and device traffic deltas into a VideoMetric, then scores and stores a measurement record.
 * runMeasurement blocks on a two-count CountDownLatch while timers, player callbacks and
 * background saves count it down. A start timeout, a not-started timeout and a stream timeout race
 * with the player listener; the first path to save the metric sets videoMetric to null, and most
 * later paths then return early.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.location.Location;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.CellInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.ping.IpResolver;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.CellInfoProvider;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.youtube.player.YouTubePlayerView;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance runs a single measurement: the latch, executors and videoMetric are set up once,
 * and the executors are shut down when runMeasurement returns.
 */
public class YouTubeVideoWorker extends BaseWorker {

    /**
     * Filled with score, timestamp and, when a last location exists, coordinates; several
     * completion paths insert it through AppDatabase on a BackgroundRunner thread.
     */
    public com.obrazo.sdk.database.MeasurementData measurement = new com.obrazo.sdk.database.MeasurementData();
    /**
     * runMeasurement waits for two counts. On the normal path, updateVideoMetrics gives one and
     * the save callback (onVideoMetricsSaved or onVideoMetricsSavedWithoutCellInfos) gives the
     * second. On the start-timeout path, finishMeasurement gives one and saveMeasurementData gives
     * the other. The branch where DataManager refuses measuring replaces it with a one-count
     * latch.
     */
    private CountDownLatch latch = new CountDownLatch(2);

    String measurementId;

    String videoSource;
    /**
     * Sets both the wait for onReady (startMeasurementFuture) and the wait for the first PLAYING
     * after onReady, so a run can take up to twice this long before it gives up. Forced runs also
     * use it as the stream timeout.
     */
    int timeoutSeconds;
    /**
     * Multiplied by the whole-second video duration in onVideoDuration to give the stream timeout
     * for unforced runs.
     */
    int bufferCheckSeconds;
    String videoId;
    /**
     * Must be set before runMeasurement. The regex there takes the id from it, and the run returns
     * without measuring when no id is found or matching throws.
     */
    String videoUrl;
    Settings settings;
    /**
     * Set to null by whichever path saves it first; the null then acts as the "already finished"
     * flag checked by the other paths.
     */
    private VideoMetric videoMetric = new VideoMetric();
    /**
     * Baselines from TrafficStats totals, which cover the whole device, so bytesSent and
     * bytesReceived are device-wide deltas over the run rather than player-only traffic.
     */
    private long rxBytesAtStart;
    private long txBytesAtStart;
    private com.obrazo.sdk.database.AccessTech accessTech;
    /**
     * Incremented by the 500 ms poller in checkAccessTechChange and written as
     * accessTechNumChanges when the metric is saved.
     */
    private int accessTechChanges;

    /**
     * Runs checkAccessTechChange every 500 ms from the start of the measurement until the latch is
     * released.
     */
    private final ScheduledExecutorService checkAccessTechExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Runs the start timeout armed in startMeasurement and cancelled by onReady.
     */
    private final ScheduledExecutorService startMeasurementExecutor2 = Executors.newSingleThreadScheduledExecutor();
    /**
     * Hosts both the not-started timeout and the stream timeout on one thread, so those two tasks
     * never run at the same time.
     */
    private final ScheduledExecutorService intermediateProcessesCountDownExecutor = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService finishMeasurementExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Created on the main thread in setupPlayerView; every release call is posted back to the main
     * looper.
     */
    private YouTubePlayerView playerView;
    /**
     * Set in attachPlayerListener once the view has initialized; it stays null if initialization
     * never calls back.
     */
    private com.obrazo.sdk.youtube.player.YouTubePlayer player;
    private com.obrazo.sdk.youtube.player.listeners.YouTubePlayerListener playerListener;

    /**
     * Schedules finishMeasurement; onReady cancels it and clears it to null.
     */
    private ScheduledFuture<?> startMeasurementFuture;
    /**
     * Runs onNotStarted. onReady arms it, and the first PLAYING, updateVideoMetrics, onError and
     * stopMeasurement cancel it.
     */
    private ScheduledFuture<?> streamInterruptCountDownFuture;
    /**
     * Runs onStreamInterrupted. It is armed once, from the first nonzero duration, and cancelled
     * by ENDED, updateVideoMetrics, onError and stopMeasurement.
     */
    private ScheduledFuture<?> intermediateProcessesCountDownFuture;

    /**
     * Captured on a PLAYING event. When it is null or empty, updateVideoMetrics uses the
     * saveVideoMetrics overload without cell data.
     */
    private List<CellInfo> cellInfos;

    /**
     * Fallback save used after the start timeout. The score is forced to 0 because no playback was
     * measured. It always returns null so it fits the Callable form that BackgroundRunner.submit
     * takes, and it counts the latch down whether or not the insert succeeded.
     */
    private String saveMeasurementData() {
        try {
            measurement.setScore(0.0);
            measurement.setTimestamp(System.currentTimeMillis());
            if (AppDatabase.getInstance() != null) {
                AppDatabase.getInstance().measurementDataDao().insert(measurement);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        try {
            latch.countDown();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Completion callback for the branch where measuring is not allowed; there the latch has one
     * count, so this single countDown releases runMeasurement.
     */
    private void releaseLatchAndCountDownLatchOnFailedToStart() {
        try {
            latch.countDown();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Posted to the main looper by stopMeasurement, since the player view must be released on the
     * UI thread.
     */
    private void releasePlayerView() {
        playerView.release();
    }

    /**
     * Passed as the save callback from finishMeasurement; it moves the database insert and the
     * latch count onto a BackgroundRunner thread instead of doing them in the callback itself.
     */
    private void scheduleStep5SaveMeasurementData() {
        try {
            BackgroundRunner.getInstance().submit(this::saveMeasurementData);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Must run on the main thread, and startMeasurement posts it there. The layout is never
     * attached to a window, so it is sized and measured by hand to give the player a real
     * viewport. If anything throws before initialization, no listener will ever count the latch
     * down, so the catch blocks release both counts.
     */
    private void setupPlayerView(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Uses the full display size in pixels, for example 1080 by 2340, for both the layout
            // and the player view.
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            playerView = new YouTubePlayerView(context);
            playerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            linearLayout.addView(playerView);
            // Explicit EXACTLY measure specs give the detached views the display size, because no
            // window will run a layout pass on this hierarchy.
            playerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

            linearLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

            // The callback receives the player once it is ready to be driven and hands it to
            // attachPlayerListener with the measured size.
            playerView.initialize(ytPlayer -> attachPlayerListener(height, width, context, ytPlayer), true);
        } catch (Exception e) {
            // The player never starts, so both latch counts are released here
            try {
                latch.countDown();
            } catch (Exception er) {
            } catch (OutOfMemoryError er) {
            }
            try {
                latch.countDown();
            } catch (Exception er) {
            } catch (OutOfMemoryError er) {
            }
        } catch (OutOfMemoryError e) {
            try {
                latch.countDown();
            } catch (Exception er) {
            } catch (OutOfMemoryError er) {
            }
            try {
                latch.countDown();
            } catch (Exception er) {
            } catch (OutOfMemoryError er) {
            }
        }

    }

    /**
     * Compares the enum values by reference, so every sample that differs from the previous one
     * counts. For example, samples of A, B, A give 2 changes. A switch that begins and reverts
     * between two 500 ms samples is not seen.
     */
    private void checkAccessTechChange(Context context) {
        com.obrazo.sdk.database.AccessTech currentAccessTech = DataManager.getInstance().getAccessTech(context);

        if (currentAccessTech != accessTech) {
            accessTechChanges++;
        }

        accessTech = currentAccessTech;
    }

    /**
     * The timeout is armed before the player exists, so a view that never reports ready still ends
     * the run through finishMeasurement after timeoutSeconds. The view itself is then built on the
     * main thread.
     */
    private void startMeasurement(Context context) {
        accessTech = DataManager.getInstance().getAccessTech(context);

        videoMetric.accessTechStart(accessTech.toString());

        startMeasurementFuture = startMeasurementExecutor2.schedule(() -> finishMeasurement(context), timeoutSeconds, TimeUnit.SECONDS);

        new Handler(Looper.getMainLooper()).post(() -> {
            setupPlayerView(context);
        });
    }

    /**
     * Runs when onReady never cancelled the start timeout. The metric is marked as failing to
     * start and every quality and buffering field is zeroed. It then gets the end access
     * technology, change count and byte deltas, and is saved with scheduleStep5SaveMeasurementData
     * as the callback that stores the zero-score measurement.
     */
    private void finishMeasurement(Context context) {
        try {
            if (playerListener != null) {
                player.removeListener(playerListener);
            }

            if (player != null) {
                player.setVolume(0);
                player.pause();

                // Volume and pause are applied on this timer thread, while the view release is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> releasePlayer());
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

        if (videoMetric == null) {
            return;
        }

        videoMetric.isVideoFailsToStart(true);

        videoMetric.videoQualityTime144p(0);
        videoMetric.videoQualityTime240p(0);
        videoMetric.videoQualityTime360p(0);
        videoMetric.videoQualityTime480p(0);
        videoMetric.videoQualityTime720p(0);
        videoMetric.videoQualityTime1080p(0);
        videoMetric.videoQualityTime1440p(0);
        videoMetric.videoQualityTime2160p(0);
        videoMetric.videoQualityTimeHighRes(0);
        videoMetric.videoQualityTimeDefault(0);
        videoMetric.videoQualityTimeUnknown(0);

        videoMetric.videoRebufferingCount(0);
        videoMetric.videoRebufferingTime(0);
        videoMetric.videoInitialBufferingTime(0);
        videoMetric.videoTimeToStart(0);

        accessTech = DataManager.getInstance().getAccessTech(context);
        videoMetric.accessTechEnd(accessTech.toString());
        videoMetric.accessTechNumChanges(accessTechChanges);

        videoMetric.bytesSent(TrafficStats.getTotalTxBytes() - txBytesAtStart);
        videoMetric.bytesReceived(TrafficStats.getTotalRxBytes() - rxBytesAtStart);

        saveVideoMetrics(context, videoMetric, YouTubeVideoWorker.this::scheduleStep5SaveMeasurementData);
        // Clearing the metric makes the listener paths that check for null return early if they
        // fire later.
        videoMetric = null;

        try {
            // One of the two latch counts; the second comes from saveMeasurementData once the save
            // callback has run.
            latch.countDown();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    private void releasePlayer() {
        playerView.release();
    }

    /**
     * Stores the player for the shared cleanup code and attaches a listener that tracks playback
     * and decides when the metric is final. The height and width are the display size measured in
     * setupPlayerView.
     */
    private void attachPlayerListener(int height, int width, Context context, com.obrazo.sdk.youtube.player.YouTubePlayer ytPlayer) {
        player = ytPlayer;

        playerListener = new com.obrazo.sdk.youtube.player.listeners.YouTubePlayerListener() {
            private com.obrazo.sdk.youtube.player.PlaybackQuality currentPlaybackQuality;
            // Null until the first state change; PLAYING compares it with BUFFERING to decide
            // whether a rebuffering just ended.
            private com.obrazo.sdk.youtube.player.PlayerState lastState;
            // Sum in milliseconds of every rebuffering stall, copied into the metric by
            // applyRebufferingStats.
            private long videoRebufferingTime;
            // Start of the interval that updateQualityTimes books next; reset on each booking and
            // on each PLAYING.
            private long qualityChangeTimestamp;
            // Zero until the first stall during playback. While it is zero, each PLAYING
            // recomputes time to start. onNotStarted sets it to -1, which also stops that
            // recomputation.
            private long bufferingTimeStart;
            // Set on BUFFERING before playback starts; the first PLAYING turns it into the initial
            // buffering time.
            private long videoInitialBufferingTimeStart;
            private int videoRebufferingCount;
            // True from PLAYING until BUFFERING or PAUSED. It separates rebuffering from initial
            // buffering, and in onError it separates an in-stream failure from a failure to start.
            boolean isPlaying;

            // Playback time per quality level, in milliseconds
            private long unknownQualityTime = 0;
            private long defaultQualityTime = 0;
            private long quality144pTime = 0;
            private long quality240pTime = 0;
            private long quality360pTime = 0;
            private long quality480pTime = 0;
            private long quality720pTime = 0;
            private long quality1080pTime = 0;
            private long quality1440pTime = 0;
            private long quality2160pTime = 0;
            private long highResQualityTime = 0;

            // Set when onReady asks the player to load the video; time to start is measured from
            // here to the first PLAYING.
            private long playStarted = 0;

            // Inserts without its own AppDatabase check; onVideoMetricsSavedWithoutCellInfos
            // checks for the instance before it submits this.
            private String saveMeasurementData() {
                try {
                    AppDatabase.getInstance().measurementDataDao().insert(measurement);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
                return null;
            }

            // Submitted by onVideoMetricsSaved; it checks for the database instance itself before
            // inserting.
            private String saveMeasurementDataIfNotNull() {
                try {
                    if (AppDatabase.getInstance() != null) {
                        AppDatabase.getInstance().measurementDataDao().insert(measurement);
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
                return null;
            }

            // Posted to the main looper by onError.
            private void releasePlayerViewOnEnd2() {
                playerView.release();
            }

            // Posted to the main looper from onReady to silence the view before the video loads.
            private void muteButton() {
                try {
                    playerView.setSoundEffectsEnabled(false);
                    playerView.mute();
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Posted to the main looper by onNotStarted.
            private void releasePlayerViewOnEnd3() {
                playerView.release();
            }

            // Posted to the main looper by onStreamInterrupted.
            private void releasePlayerViewOnEnd() {
                playerView.release();
            }

            // Books the milliseconds since qualityChangeTimestamp to the bucket of the current
            // quality, in both the listener's own total and the metric's field, and then restarts
            // the interval. It does nothing while paused or buffering, or before any quality is
            // known. For example, MEDIUM with PLAYING at t=10000 and a quality change at t=14500
            // adds 4500 ms to 360p. TINY, SMALL, MEDIUM and LARGE map to 144p, 240p, 360p and
            // 480p.
            private void updateQualityTimes() {
                try {
                    if (currentPlaybackQuality == null || !isPlaying) {
                        return;
                    }

                    long timestamp = System.currentTimeMillis();
                    long qualityChangeDelta = timestamp - qualityChangeTimestamp;

                    if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.UNKNOWN) {
                        unknownQualityTime += qualityChangeDelta;
                        videoMetric.videoQualityTimeUnknown += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.DEFAULT) {
                        defaultQualityTime += qualityChangeDelta;
                        videoMetric.videoQualityTimeDefault += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.TINY) {
                        quality144pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime144p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.SMALL) {
                        quality240pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime240p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.MEDIUM) {
                        quality360pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime360p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.LARGE) {
                        quality480pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime480p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.HD720) {
                        quality720pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime720p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.HD1080) {
                        quality1080pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime1080p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.HD1440) {
                        quality1440pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime1440p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.HD2160) {
                        quality2160pTime += qualityChangeDelta;
                        videoMetric.videoQualityTime2160p += qualityChangeDelta;
                    } else if (currentPlaybackQuality == com.obrazo.sdk.youtube.player.PlaybackQuality.HIGH_RES) {
                        highResQualityTime += qualityChangeDelta;
                        videoMetric.videoQualityTimeHighRes += qualityChangeDelta;
                    }

                    // Resetting here stops the same interval from being booked twice when several
                    // events follow each other.
                    qualityChangeTimestamp = timestamp;
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Player ready: this cancels the start timeout and then begins the second wait. The
            // video is loaded on the main looper, playStarted is stamped, and onNotStarted is
            // armed to fire if no PLAYING arrives within timeoutSeconds.
            @Override
            public void onReady() {
                try {
                    if (startMeasurementFuture != null) {
                        startMeasurementFuture.cancel(true);
                        startMeasurementFuture = null;
                    }

                    new Handler(Looper.getMainLooper()).post(this::muteButton);

                    ytPlayer.setSize(height, width);
                    ytPlayer.setVolume(0);

                    // Loading runs on the main looper, so it happens after this method has already
                    // set the volume a second time.
                    new Handler(Looper.getMainLooper()).post(() -> cuePlay(ytPlayer));

                    ytPlayer.setVolume(0);

                    playStarted = System.currentTimeMillis();

                    streamInterruptCountDownFuture =
                            intermediateProcessesCountDownExecutor.schedule(() -> onNotStarted(ytPlayer), timeoutSeconds, TimeUnit.SECONDS);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            @Override
            public void onApiChange() {
            }

            // Save callback when cell data was captured. The score is the settings reference score
            // minus the time to start in seconds, divided by a rebuffering penalty. The penalty is
            // 2 or 1 when a buffering threshold is set; otherwise it is the rebuffering count plus
            // one. For example, 5 minus 1200 ms gives 3.8, which becomes 1.9 when rebuffering time
            // exceeds the threshold, or 3.8/3 ≈ 1.27 with two stalls and no threshold. Results at
            // or below 0 are stored as 0, for example 5 minus 7000 ms.
            private void onVideoMetricsSaved(VideoMetric metric) {
                double referenceVideoScore;
                if (metric.videoTimeToStart() > 0 && settings != null) {
                    if (settings.videoBufferingThreshold != null) {
                        referenceVideoScore = (settings.connectionTestVideoScore() - ((double) metric.videoTimeToStart() / 1000.0)) /
                                (metric.videoRebufferingTime > settings.videoBufferingThreshold ? 2 : 1);
                    } else {
                        referenceVideoScore = (settings.connectionTestVideoScore() - ((double) metric.videoTimeToStart() / 1000.0)) /
                                (metric.videoRebufferingCount() + 1.0);
                    }
                } else {
                    referenceVideoScore = 0;
                }

                measurement.setScore(referenceVideoScore > 0 ? referenceVideoScore : 0.0);
                measurement.setTimestamp(System.currentTimeMillis());

                DataManager dataManager = DataManager.getInstance();

                Location location = dataManager.getLastLocation();
                if (location != null) {
                    measurement.setLatitude(location.getLatitude());
                    measurement.setLongitude(location.getLongitude());
                }

                // Marks the measurement data as processed before the insert is queued.
                dataProcessed = true;

                try {
                    BackgroundRunner.getInstance().submit(this::saveMeasurementDataIfNotNull);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }

                try {
                    // Second of the two latch counts after updateVideoMetrics; this releases
                    // runMeasurement.
                    latch.countDown();
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // The duration is treated as seconds. For example, 212.5 is stored as a video length
            // of 212500 ms. A zero duration is ignored, so the stream timeout waits for a nonzero
            // report.
            @Override
            public void onVideoDuration(float duration) {
                try {
                    if (duration == 0) {
                        return;
                    }

                    if (videoMetric == null) {
                        return;
                    }

                    videoMetric.videoLength((int) (duration * 1000L));

                    if (intermediateProcessesCountDownFuture == null) {
                        // The int cast applies to duration alone before the multiplication, so
                        // 212.5 s with bufferCheckSeconds 3 gives 212*3 = 636 s. Forced runs
                        // ignore the duration and use timeoutSeconds.
                        int timeout = isForced ? timeoutSeconds : ((int) duration * bufferCheckSeconds);
                        intermediateProcessesCountDownFuture =
                                intermediateProcessesCountDownExecutor.schedule(() -> onStreamInterrupted(ytPlayer), timeout, TimeUnit.SECONDS);
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            @Override
            public void onCurrentSecond(float second) {

            }

            @Override
            public void onVideoLoadedFraction(float loadedFraction) {

            }

            // Copies the listener's stall count and total into the metric. The interruption, error
            // and end paths call it before updateVideoMetrics; onNotStarted does not, since
            // playback never began there.
            private void applyRebufferingStats(VideoMetric metric) {
                try {
                    metric.videoRebufferingCount(videoRebufferingCount);
                    metric.videoRebufferingTime(videoRebufferingTime);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Shared final step for the listener paths. It cancels both remaining timers and
            // records the end access technology, change count and byte deltas. It then saves
            // through the BaseWorker overload that matches the captured cell data. Its own
            // countDown is the first latch count; the save callback supplies the second.
            private void updateVideoMetrics(VideoMetric metric) {
                try {
                    if (streamInterruptCountDownFuture != null) {
                        streamInterruptCountDownFuture.cancel(true);
                        streamInterruptCountDownFuture = null;
                    }

                    if (intermediateProcessesCountDownFuture != null) {
                        intermediateProcessesCountDownFuture.cancel(true);
                        intermediateProcessesCountDownFuture = null;
                    }

                    accessTech = DataManager.getInstance().getAccessTech(context);

                    metric.accessTechEnd(accessTech != null ? accessTech.toString() : null);
                    metric.accessTechNumChanges(accessTechChanges);

                    metric.bytesSent(TrafficStats.getTotalTxBytes() - txBytesAtStart);
                    metric.bytesReceived(TrafficStats.getTotalRxBytes() - rxBytesAtStart);

                    if (cellInfos == null || cellInfos.isEmpty()) {
                        BaseWorker.saveVideoMetrics(context, metric, () -> onVideoMetricsSavedWithoutCellInfos(metric));
                    } else {
                        BaseWorker.saveVideoMetrics(context, metric, cellInfos, () -> onVideoMetricsSaved(metric));
                    }

                    latch.countDown();
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Same scoring as onVideoMetricsSaved, for saves without cell data. It is reached for
            // example from onNotStarted, where no PLAYING ever captured cell info. The zeroed time
            // to start there gives a score of 0.
            private void onVideoMetricsSavedWithoutCellInfos(VideoMetric metric) {
                double referenceVideoScore;
                if (metric.videoTimeToStart() > 0 && settings != null) {
                    if (settings.videoBufferingThreshold != null) {
                        referenceVideoScore = (settings.connectionTestVideoScore() - ((double) metric.videoTimeToStart() / 1000.0)) /
                                (metric.videoRebufferingTime > settings.videoBufferingThreshold ? 2 : 1);
                    } else {
                        referenceVideoScore = (settings.connectionTestVideoScore() - ((double) metric.videoTimeToStart() / 1000.0)) /
                                (metric.videoRebufferingCount() + 1.0);
                    }
                } else {
                    referenceVideoScore = 0;
                }

                measurement.setScore(referenceVideoScore > 0 ? referenceVideoScore : 0.0);
                measurement.setTimestamp(System.currentTimeMillis());

                DataManager dataManager = DataManager.getInstance();

                Location location = dataManager.getLastLocation();
                if (location != null) {
                    measurement.setLatitude(location.getLatitude());
                    measurement.setLongitude(location.getLongitude());
                }

                dataProcessed = true;

                try {
                    if (AppDatabase.getInstance() != null) {
                        BackgroundRunner.getInstance().submit(this::saveMeasurementData);
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }

                try {
                    latch.countDown();
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Stream timeout: the video did not reach ENDED within the computed window. The last
            // quality interval is booked first, while isPlaying still reflects the real state.
            // Playback is then stopped and detached, and the metric is saved as an in-stream
            // failure.
            private void onStreamInterrupted(com.obrazo.sdk.youtube.player.YouTubePlayer ytPlayer) {
                try {
                    updateQualityTimes();

                    if (playerListener != null) {
                        ytPlayer.removeListener(playerListener);
                    }

                    if (ytPlayer != null) {
                        ytPlayer.setVolume(0);
                        ytPlayer.pause();

                        new Handler(Looper.getMainLooper()).post(this::releasePlayerViewOnEnd);
                    }

                    if (videoMetric == null) {
                        return;
                    }

                    videoMetric.inStreamFailure(true);

                    applyRebufferingStats(videoMetric);
                    updateVideoMetrics(videoMetric);
                    videoMetric = null;
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Not-started timeout: onReady happened but no PLAYING followed within timeoutSeconds.
            // The player is stopped and released, and the metric is saved with a zero time to
            // start and the fails-to-start flag.
            private void onNotStarted(com.obrazo.sdk.youtube.player.YouTubePlayer ytPlayer) {
                try {
                    if (playerListener != null) {
                        ytPlayer.removeListener(playerListener);
                    }

                    if (ytPlayer != null) {
                        ytPlayer.setVolume(0);
                        ytPlayer.pause();

                        new Handler(Looper.getMainLooper()).post(this::releasePlayerViewOnEnd3);
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }

                try {
                    // -1 makes any later PLAYING skip the time-to-start branch, which only runs
                    // while this value is 0.
                    bufferingTimeStart = -1L;

                    if (videoMetric == null) {
                        return;
                    }

                    videoMetric.videoTimeToStart(0L);
                    videoMetric.isVideoFailsToStart(true);

                    updateVideoMetrics(videoMetric);
                    videoMetric = null;
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Posted with a one-second delay from the PAUSED case so that a pause doesn't end the
            // measurement.
            private void resumePlayer(com.obrazo.sdk.youtube.player.YouTubePlayer ytPlayer) {
                ytPlayer.play();
            }

            @Override
            public void onPlaybackQualityChange(@NonNull com.obrazo.sdk.youtube.player.PlaybackQuality playbackQuality) {
                try {
                    playbackQuality.name();

                    // Every callback re-applies zero volume, which keeps the player silent even if
                    // it resets its volume.
                    ytPlayer.setVolume(0);

                    // The update runs before the quality is switched, so the elapsed interval is
                    // booked to the old quality.
                    updateQualityTimes();

                    currentPlaybackQuality = playbackQuality;

                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Only re-mutes; changes in playback rate are not recorded.
            @Override
            public void onPlaybackRateChange(@NonNull com.obrazo.sdk.youtube.player.PlaybackRate playbackRate) {
                try {
                    ytPlayer.setVolume(0);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Player error: both timers are cancelled without interrupting, and the player is
            // stopped and released. isPlaying is false during a mid-stream stall, so an error
            // while rebuffering is recorded as a failure to start rather than an in-stream
            // failure.
            @Override
            public void onError(@NonNull com.obrazo.sdk.youtube.player.PlayerError playerError) {
                try {
                    playerError.toString();

                    if (intermediateProcessesCountDownFuture != null) {
                        intermediateProcessesCountDownFuture.cancel(false);
                        intermediateProcessesCountDownFuture = null;
                    }

                    if (streamInterruptCountDownFuture != null) {
                        streamInterruptCountDownFuture.cancel(false);
                        streamInterruptCountDownFuture = null;
                    }

                    try {
                        if (playerListener != null) {
                            ytPlayer.removeListener(playerListener);
                        }

                        if (ytPlayer != null) {
                            ytPlayer.setVolume(0);
                            ytPlayer.pause();

                            new Handler(Looper.getMainLooper()).post(this::releasePlayerViewOnEnd2);
                        }
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }

                    if (videoMetric == null) {
                        return;
                    }

                    if (isPlaying) {
                        videoMetric.inStreamFailure(true);
                    } else {
                        videoMetric.isVideoFailsToStart(true);
                    }

                    applyRebufferingStats(videoMetric);
                    updateVideoMetrics(videoMetric);
                    videoMetric = null;
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Tracks playback through state changes and returns at once after the metric has been
            // saved. lastState is updated only after the switch, so each case sees the state that
            // came before it.
            @Override
            public void onStateChange(@NonNull com.obrazo.sdk.youtube.player.PlayerState state) {
                try {
                    if (videoMetric == null) {
                        return;
                    }

                    ytPlayer.setVolume(0);

                    state.name();
                    switch (state) {
                        case ENDED:
                            if (intermediateProcessesCountDownFuture != null) {
                                intermediateProcessesCountDownFuture.cancel(true);
                                intermediateProcessesCountDownFuture = null;
                            }

                            // ENDED saves only when no failure flag is set yet; a failure path
                            // that saved has already cleared the metric.
                            if (!videoMetric.inStreamFailure && !videoMetric.isVideoFailsToStart) {
                                updateQualityTimes();

                                if (videoMetric == null) {
                                    return;
                                }

                                applyRebufferingStats(videoMetric);
                                updateVideoMetrics(videoMetric);
                                videoMetric = null;
                            }
                            break;
                        case BUFFERING:
                            // A BUFFERING event while playing is a rebuffering stall, so the stall
                            // start is stamped and the quality time so far is booked. Before
                            // playback, the event marks the start of initial buffering.
                            if (isPlaying) {
                                bufferingTimeStart = System.currentTimeMillis();
                                updateQualityTimes();
                            } else {
                                videoInitialBufferingTimeStart = System.currentTimeMillis();
                            }

                            isPlaying = false;

                            break;
                        case PLAYING: {
                            if (streamInterruptCountDownFuture != null) {
                                streamInterruptCountDownFuture.cancel(true);
                                streamInterruptCountDownFuture = null;
                            }

                            // Initial buffering time is recorded once, on the first PLAYING after
                            // a pre-play BUFFERING.
                            if (videoInitialBufferingTimeStart != 0) {
                                if (videoMetric.videoInitialBufferingTime == 0) {
                                    videoMetric.videoInitialBufferingTime = System.currentTimeMillis() - videoInitialBufferingTimeStart;
                                }
                            }

                            isPlaying = true;
                            qualityChangeTimestamp = System.currentTimeMillis();

                            // A stall counts only when PLAYING directly follows BUFFERING with a
                            // stall start stamped. For example, BUFFERING at t=20000 and PLAYING
                            // at t=21800 adds one stall and 1800 ms.
                            if (lastState.equals(com.obrazo.sdk.youtube.player.PlayerState.BUFFERING)) {
                                if (bufferingTimeStart != 0) {
                                    long currentBufferingTime = System.currentTimeMillis() - bufferingTimeStart;
                                    videoRebufferingCount++;
                                    videoRebufferingTime += currentBufferingTime;
                                }
                            }

                            // Runs on each PLAYING until the first stall sets bufferingTimeStart,
                            // refreshing the time to start from playStarted and the cell data
                            // snapshot.
                            if (bufferingTimeStart == 0) {
                                long timeToStart = System.currentTimeMillis() - playStarted;
                                videoMetric.videoTimeToStart(timeToStart);

                                cellInfos = CellInfoProvider.getInstance().getCellInfos(context);
                            }

                            // Provisional score kept on the measurement while playing, using the
                            // same formula as the save callbacks. settings is known to be non-null
                            // because runMeasurement returns early without it.
                            double referenceVideoScore = 0;
                            if (videoMetric.videoTimeToStart() > 0) {
                                if (settings.videoBufferingThreshold != null) {
                                    referenceVideoScore = (settings.connectionTestVideoScore() - ((double) videoMetric.videoTimeToStart() / 1000.0)) /
                                            (videoMetric.videoRebufferingTime > settings.videoBufferingThreshold ? 2 : 1);
                                } else {
                                    referenceVideoScore = (settings.connectionTestVideoScore() - ((double) videoMetric.videoTimeToStart() / 1000.0)) /
                                            (videoMetric.videoRebufferingCount() + 1.0);
                                }
                            }
                            measurement.setScore(referenceVideoScore > 0 ? referenceVideoScore : 0.0);
                            break;
                        }
                        // A pause books the quality time so far, stops booking, and schedules a
                        // resume one second later.
                        case PAUSED:
                            updateQualityTimes();
                            isPlaying = false;

                            new Handler(Looper.getMainLooper()).postDelayed(() -> resumePlayer(ytPlayer), 1000);
                            break;
                        default:
                            break;
                    }

                    lastState = state;
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }

            // Runs on the main looper. It loads the video from position 0 and then mutes the view
            // again.
            private void cuePlay(com.obrazo.sdk.youtube.player.YouTubePlayer ytPlayer) {
                ytPlayer.loadVideo(videoId, 0.0F);
                playerView.mute();
                playerView.setSoundEffectsEnabled(false);
            }

            @Override
            public void onVideoId(@NonNull String videoId) {

            }
        };

        // From here the listener drives the measurement through the player's callbacks.
        ytPlayer.addListener(playerListener);
    }

    /**
     * Blocks the calling thread until the latch is released, or returns early when settings are
     * missing, no video id is found, or audio is already playing. In every case the finally block
     * shuts down all four executors.
     */
    @Override
    public void runMeasurement(Context context) {
        super.runMeasurement(context);

        try {
            settings = SettingsManager.getInstance().getSettings();
            if (settings == null) {
                return;
            }

            try {
                // Extract the video id from the supported YouTube URL forms
                String pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v="
                        + "|%2Fvideos%2F|embed%\u200c\u200b2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*";
                Pattern compiledPattern = Pattern.compile(pattern);
                Matcher matcher = compiledPattern.matcher(videoUrl);
                if (matcher.find()) {
                    videoId = matcher.group();
                }

                if (videoId == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            } catch (OutOfMemoryError e) {
                return;
            }

            Settings currentSettings = SettingsManager.getInstance().getSettings();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            boolean musicActive = am.isMusicActive();
            // When the audio setting is on and audio is already playing, unforced runs are
            // skipped; forced runs go ahead.
            if (currentSettings != null && currentSettings.audioManagerEnabled() && !isForced && musicActive) {
                return;
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            videoMetric.measurementSequenceId = measurementId;
            videoMetric.fileUrl(videoUrl);
            videoMetric.serverIp = IpResolver.resolve(videoUrl);
            videoMetric.videoSource(videoSource);

            if (DataManager.getInstance().canMeasure()) {
                // Copies the worker's trigger and state details into the metric before any
                // playback begins.
                com.obrazo.sdk.utils.MeasurementStateHelper.applyState(videoMetric, BaseWorker.measurementState, measurementTrigger, powerManager, isForced, stateFlags, stateOptions, stateExtras, stateDetails);

                accessTech = DataManager.getInstance().getAccessTech(context);

                // Baselines are taken just before the player is started, so the deltas cover only
                // this run's time window.
                txBytesAtStart = TrafficStats.getTotalTxBytes();
                rxBytesAtStart = TrafficStats.getTotalRxBytes();

                startMeasurement(context);

                // The poller starts at once, then repeats every 500 ms. It is cancelled after the
                // latch opens, so it runs for the whole wait.
                Future task = checkAccessTechExecutor.scheduleAtFixedRate(() -> checkAccessTechChange(context), 0, 500, TimeUnit.MILLISECONDS);

                try {
                    // An interrupt ends the wait early; the poller is still cancelled and the
                    // executors are still shut down.
                    latch.await();
                } catch (InterruptedException e) {
                }
                task.cancel(true);
            } else {
                // Nothing is played in this branch; the metric is saved with this state value, and
                // the save callback releases the latch.
                videoMetric.stateDuringMeasurement(500);

                // Only the save callback will count down here, so the latch is replaced with a
                // one-count latch before the callback can run.
                latch = new CountDownLatch(1);
                dataProcessed = true;

                saveVideoMetrics(context, videoMetric, YouTubeVideoWorker.this::releaseLatchAndCountDownLatchOnFailedToStart);

                try {
                    latch.await();
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        } finally {
            // shutdown only blocks new tasks. Under the default policy of
            // ScheduledThreadPoolExecutor, delayed tasks that are already queued still run
            // afterwards.
            checkAccessTechExecutor.shutdown();
            startMeasurementExecutor2.shutdown();
            intermediateProcessesCountDownExecutor.shutdown();
            finishMeasurementExecutor.shutdown();
        }
    }

    /**
     * Cancels all three timers, interrupting them if they are running, detaches the listener, and
     * stops the player. The view release is posted to the main looper. The latch is not touched
     * here.
     */
    public void stopMeasurement(boolean isShutDown) {
        try {
            if (startMeasurementFuture != null) {
                startMeasurementFuture.cancel(true);
                startMeasurementFuture = null;
            }

            if (streamInterruptCountDownFuture != null) {
                streamInterruptCountDownFuture.cancel(true);
                streamInterruptCountDownFuture = null;
            }

            if (intermediateProcessesCountDownFuture != null) {
                intermediateProcessesCountDownFuture.cancel(true);
                intermediateProcessesCountDownFuture = null;
            }

            if (playerListener != null) {
                player.removeListener(playerListener);
            }

            if (player != null) {
                player.setVolume(0);
                player.pause();

                new Handler(Looper.getMainLooper()).post(this::releasePlayerView);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }
}
