/*
 * Measures how long one page takes to load and reports the result as a metric. measure records the
 * starting traffic counters and access technology. loadPage then either posts a PageLoadTask to
 * the main thread or, when measurements are not allowed, sends a state-500 metric at once. While
 * the page loads, a scheduler polls the access technology every 500 ms to count changes. measure
 * blocks on a latch that the task and the metric-send callbacks count down, then destroys the
 * WebView on the main thread.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.CellInfo;
import android.webkit.WebView;

import com.obrazo.sdk.database.AccessTech;
import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.ConnectionTestResult;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.ping.IpResolver;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.MeasurementStateHelper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PageLoadWorker extends BaseWorker {

    String sequenceId;
    String pageUrl;
    WebView webView;
    /**
     * Multiplied by 1000 at the start of measure and used as milliseconds afterwards, so 30
     * becomes 30000.
     */
    long pageTimeout;
    public ConnectionTestResult connectionTestResult;
    /**
     * The page path needs two counts: finishMeasurement counts down once directly and once through
     * the send callback. The field is volatile because loadPage can replace it with a one-count
     * latch that measure then reads.
     */
    volatile CountDownLatch latch = new CountDownLatch(2);
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    long rxBytesStart;
    long txBytesStart;

    /**
     * Filled on a background thread after first byte; when it is non-empty, the metric is sent
     * with cell infos.
     */
    List<CellInfo> cellInfos;

    AccessTech cellState;
    /**
     * Counts how often a polled access technology differed from the previous reading.
     */
    int accessTechChanges;

    /**
     * Posted to the main looper because WebView calls belong on the UI thread.
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                webView.destroy();
                webView.destroyDrawingCache();
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    /**
     * Runs on the scheduler thread every 500 ms; readings A, A, B, A add two changes.
     */
    private void updateCellState(Context context) {
        try {
            AccessTech currentCellState = DataManager.getInstance().getAccessTech(context);
            if (currentCellState != cellState) {
                accessTechChanges++;
            }
            cellState = currentCellState;
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    @Override
    public void setRunning(boolean running) {

    }

    @Override
    public void measure(Context context) {
        super.measure(context);

        // Without a database the worker returns before taking any counters and never waits on the
        // latch.
        if (AppDatabase.getInstance() == null) {
            return;
        }

        // Measure page load performance
        Future<?> scheduledFuture = null;
        try {
            pageTimeout *= 1000;
            // Device-wide byte counters at the start; finishMeasurement reports the difference.
            txBytesStart = TrafficStats.getTotalTxBytes();
            rxBytesStart = TrafficStats.getTotalRxBytes();

            // get data access state
            cellState = DataManager.getInstance().getAccessTech(context);
            loadPage(context, pageUrl);

            // Polling starts only after loadPage returns, which on the state-500 path is after the
            // metric has been sent.
            scheduledFuture = scheduler.scheduleAtFixedRate(() -> updateCellState(context), 0, 500, TimeUnit.MILLISECONDS);

            try {
                // An interrupt ends the wait early, and the WebView is still destroyed.
                latch.await();
            } catch (InterruptedException ignored) {
            }

            // Posted after the latch opens, once the metric has been handed off.
            new Handler(Looper.getMainLooper()).post(this::destroyWebView);
        } catch (OutOfMemoryError | Exception ignored) {
        } finally {
            if (scheduledFuture != null) {
                // cancel(true) interrupts a running poll; shutdown then stops the single scheduler
                // thread, so this instance cannot schedule polling again.
                scheduledFuture.cancel(true);
            }
            scheduler.shutdown();
        }
    }

    private void loadPage(Context context, String url) {
        try {
            // init data metric
            PageLoadMetric metric = new PageLoadMetric();
            metric.measurementSequenceId = sequenceId;
            metric.pageUrl(url);
            // The server IP is resolved before the state check, so even the state-500 metric
            // carries it.
            String serverIp = IpResolver.getIpForUrl(url);

            metric.serverIp = serverIp;

            // measurement can run
            if (DataManager.getInstance().canRunMeasurement()) {
                // State codes set here are 100 when cellular is disabled, 200 when charging, 1
                // when the screen is on and 2 otherwise; with data saver on, the helper sets the
                // state instead.
                if (isCellularDisabled) {
                    metric.stateDuringMeasurement(100);
                } else if (isDataSaverOn) {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    MeasurementStateHelper.applyMeasurementState(metric, isDataSaverOn, isCharging, powerManager, isCellularDisabled, isRoaming, isConnectivityAvailable, isVpnActive, isLocationEnabled);
                } else {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (isCharging) { // charging
                        metric.stateDuringMeasurement(200);
                    } else if (powerManager != null && powerManager.isScreenOn()) { // active
                        metric.stateDuringMeasurement(1);
                    } else { // background
                        metric.stateDuringMeasurement(2);
                    }
                }

                // get data access state
                cellState = DataManager.getInstance().getAccessTech(context);
                // The starting access technology is read again here, which resets the baseline the
                // poller compares against.
                metric.accessTechStart(cellState.toString());

                // Returns at once after posting; measure waits on the latch for the task to
                // finish.
                startPageLoad(context, url, metric);
            } else { // send measurement with 500
                metric.stateDuringMeasurement(500);

                // A one-count latch, because only the send callback counts down on this path; the
                // wait blocks loadPage, and measure's later await returns at once.
                latch = new CountDownLatch(1);
                running = true;
                sendMetric(context, metric, this::releaseLatch);
                latch.await();
            }
        } catch (OutOfMemoryError | Exception ignored) {
            // Drains whichever latch is current, so measure's await cannot block after a failure
            // here.
            while (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }

    /**
     * The task builds the WebView, so it is posted to the main looper.
     */
    private void startPageLoad(Context context, String url, PageLoadMetric metric) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PageLoadTask(this, metric, context, url));
    }

    /**
     * Countdown passed as the send callback on the state-500 path.
     */
    private void releaseLatch() {
        try {
            latch.countDown();
        } catch (OutOfMemoryError | Exception igored) {
        }
    }
}
