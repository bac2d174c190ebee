/*
 * Runs one time-to-interaction test and stores its result. run builds a TtiConfig from the
 * constructor values and current settings, then runs TimeToInteractionTest on the calling thread
 * and copies its numbers into a TimeToInteractionMetric. Meanwhile a single-thread scheduler
 * samples the access technology every 500 ms to count changes during the test. A state code is
 * then chosen and the metric passed to fillMetricAndThen, whose callback inserts it on
 * BackgroundRunner and releases doneLatch, which run waits for. The latch is never reset and the
 * scheduler is shut down in finally, so each instance serves one run.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.PowerManager;

import com.obrazo.sdk.database.AccessTech;
import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.RequestFactory;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.tti.TimeToInteractionResult;
import com.obrazo.sdk.tti.TimeToInteractionTest;
import com.obrazo.sdk.tti.TtiConfig;
import com.obrazo.sdk.utils.AppUtils;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.MeasurementStateHelper;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimeToInteractionWorker extends BaseWorker {

    private int testDuration;
    private final int pingCount;
    private final int downloadDuration;
    private final int uploadDuration;
    private final int timeoutMillis;
    private final int maxDownloadBytes;
    private final int maxUploadBytes;
    private final int ttiTimeout;
    private final int ttiInterval;
    /**
     * Not assigned in this class; whatever it holds when run starts goes to RequestFactory and
     * into the metric.
     */
    String measurementSequenceId;

    /**
     * Released by saveMetricAndRelease once the insert has been tried.
     */
    private volatile CountDownLatch doneLatch = new CountDownLatch(1);
    private AccessTech lastAccessTech;
    /**
     * Counts samples whose access tech differs from the previous sample; lastAccessTech holds that
     * previous sample.
     */
    private int accessTechChanges;
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Stores the test parameters unchanged; they are read only when run builds the TtiConfig.
     */
    public TimeToInteractionWorker(int testDuration,
                                   int pingCount,
                                   int downloadDuration,
                                   int uploadDuration,
                                   int timeoutMillis,
                                   int maxDownloadBytes,
                                   int maxUploadBytes,
                                   int ttiTimeout,
                                   int ttiInterval
    ) {
        this.testDuration = testDuration;
        this.pingCount = pingCount;
        this.downloadDuration = downloadDuration;
        this.uploadDuration = uploadDuration;
        this.timeoutMillis = timeoutMillis;
        this.maxDownloadBytes = maxDownloadBytes;
        this.maxUploadBytes = maxUploadBytes;
        this.ttiTimeout = ttiTimeout;
        this.ttiInterval = ttiInterval;
    }

    /**
     * The latch is counted down even when there is no database or the insert throws, so run does
     * not stay blocked by a failed write. The method returns null so it can serve as the task body
     * given to BackgroundRunner.
     */
    private String saveMetricAndRelease(TimeToInteractionMetric data) {
        // Save the received data
        try {
            if (AppDatabase.getInstance() != null) {
                AppDatabase.getInstance().timeToInteractionMetricDao().insert(data);
            }
        } catch (OutOfMemoryError | Exception e) {
        }
        try {
        doneLatch.countDown();
        } catch (OutOfMemoryError | Exception e) {

        }
        return null;
    }

    private void trackAccessTechChanges(Context context) {
        AccessTech current = DataManager.getInstance().getAccessTech(context);
        // Example: after a start reading of A, samples A, A, B, A count two changes.
        if (current != lastAccessTech) {
            accessTechChanges++;
        }
        lastAccessTech = current;
    }

    /**
     * Joins the ordinals of the given error types with commas; ordinals 0 and 3 give "0,3".
     */
    private String accessTechsToString(List<TimeToInteractionResult.ErrorType> accessTechs) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < accessTechs.size(); i++) {
            stringBuilder.append(accessTechs.get(i).ordinal());
            if (i != accessTechs.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Keeps the insert off the thread that invokes the fillMetricAndThen callback.
     */
    private void saveMetricAsync(TimeToInteractionMetric metric) {
        try {
            BackgroundRunner.getInstance().submit(
                    () -> saveMetricAndRelease(metric));
        } catch (OutOfMemoryError | Exception e) {

        }
    }

    @Override
    public void run(Context context) {
        super.run(context);
        try {
            TimeToInteractionMetric metric = new TimeToInteractionMetric();

            // Track access techs
            lastAccessTech = DataManager.getInstance().getAccessTech(context);
            metric.accessTechStart = lastAccessTech.toString();
            // With zero initial delay the first sample runs at once and compares against the
            // reading above, so it counts only if the tech changed in between.
            Future future = scheduler.scheduleAtFixedRate(() -> trackAccessTechChanges(context),
                    0, 500, TimeUnit.MILLISECONDS);
            // Build config
            String baseURL = RequestBuilder.getBaseUrl(
                    SettingsManager.getInstance().getSettings());
            TtiConfig userAgent = new TtiConfig.Builder()
                    .baseUrl(baseURL)
                    .userAgent("ObraZoSDK")
                    .appIdentifier(MeasurementStateHelper.getAppIdentifier(context))
                    .sdkVersion(AppUtils.getInstance().getSdkVersion())
                    .deviceInfo(AppUtils.getInstance().getDeviceInfo(context))
                    .pingCount(pingCount)
                    .downloadDuration(downloadDuration)
                    .uploadDuration(uploadDuration)
                    .ttiInterval(ttiInterval)
                    .ttiTimeout(ttiTimeout)
                    .maxUploadBytes(maxUploadBytes)
                    .maxDownloadBytes(maxDownloadBytes)
                    .timeoutMillis(timeoutMillis)
                    .testDuration(testDuration)
                    .build();
            // The request factory gets the sequence id and the label "SpeedTest".
            RequestFactory requestFactory = new RequestFactory(context, measurementSequenceId, "SpeedTest");
            // Run measurement
            TimeToInteractionTest timeToInteraction =
                    new TimeToInteractionTest(userAgent, requestFactory);
            // Blocks this thread for the whole test while the sampler keeps running.
            TimeToInteractionResult ret = timeToInteraction.run();
            // Save test results
            metric.measurementSequenceId = measurementSequenceId;
            metric.serverIp = ret.serverIp;
            metric.serverId = ret.serverId;
            metric.serverPort = ret.serverPort;
            metric.serverVersion = ret.serverVersion;
            metric.serverBuild = ret.serverBuild;
            metric.latency = ret.latency;
            metric.downloadTime = (int) ret.downloadTime;
            metric.downloadTimeToFirstByte = (int) ret.downloadTimeToFirstByte;
            metric.bytesDownloaded = (int) ret.bytesDownloaded;
            metric.uploadTime = (int) ret.uploadTime;
            metric.uploadTimeToFirstByte = (int) ret.uploadTimeToFirstByte;
            metric.bytesUploaded = (int) ret.bytesUploaded;
            metric.errorTypes = accessTechsToString(ret.errorTypes);
            // A final reading sets the end tech and also updates the field the sampler compares
            // against.
            lastAccessTech = DataManager.getInstance().getAccessTech(context);
            metric.accessTechEnd = lastAccessTech.toString();
            metric.accessTechNumChanges = accessTechChanges;
            // States are tried in order. Unavailable gives 500 and marks the worker unavailable,
            // skipped gives 100, and foreground defers to MeasurementStateHelper. Background gives
            // 200 when restricted, otherwise 1 with the screen on and 2 with it off.
            if (!DataManager.getInstance().isAvailable()) {
                metric.stateDuringMeasurement = 500;
                isUnavailable = true;
            } else if (isSkipped) {
                metric.stateDuringMeasurement = 100;
            } else if (BaseWorker.isForeground) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                MeasurementStateHelper.applyMeasurementState(metric, BaseWorker.isForeground, isRestricted, powerManager, isSkipped,
                        deviceState, appState, callState, powerState);
            } else {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (isRestricted) {
                    metric.stateDuringMeasurement = 200;
                } else {
                    if (powerManager != null && powerManager.isScreenOn()) {
                        metric.stateDuringMeasurement = 1; // full usage
                    } else {
                        metric.stateDuringMeasurement = 2; // background
                    }
                }
            }

            // This callback is the only normal path that releases doneLatch, and the await below
            // depends on it.
            BaseWorker.fillMetricAndThen(context, metric, () -> saveMetricAsync(metric));
            try {
                doneLatch.await();
            } catch (InterruptedException e) {

            }
            // If an exception skips this line, the scheduler shutdown below still stops the
            // sampler and its thread.
            future.cancel(true);
        } catch (OutOfMemoryError | Exception e) {
            try {
                doneLatch.countDown();
            } catch (OutOfMemoryError | Exception e1) {

            }
        } finally {
            // Runs on every exit path, so the sampling thread stops even when the test or the
            // metric building throws.
            scheduler.shutdownNow();
        }


    }
}
