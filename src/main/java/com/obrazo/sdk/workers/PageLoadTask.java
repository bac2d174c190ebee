/*
 * Runs one page load on the main thread and turns its timings and traffic counters into a metric.
 * run builds a WebView wired to PageWebViewClient and PageChromeClient, posts a
 * PageLoadTimeoutTask on a main-looper handler, and starts the load. The chrome client or the
 * timeout later calls finishMeasurement, which fills the metric, hands it to the worker for
 * sending, counts down the worker's latch and queues a connection-test score in the background.
 * The timing fields are shared with both clients, which read and write them directly.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.ConnectionTestResult;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.SettingsManager;

class PageLoadTask implements Runnable {
    final PageLoadWorker worker;
    final PageLoadMetric metric;
    final Context context;
    final String pageUrl;
    /**
     * Epoch milliseconds taken right after loadUrl; null until run reaches that point.
     */
    Long startTime;
    /**
     * Milliseconds from startTime to the first progress update above 10 percent, set once by
     * PageChromeClient.
     */
    Long firstByteTime;
    /**
     * Set by whichever of the chrome client or the timeout ends the load; finishMeasurement
     * subtracts startTime from it.
     */
    Long endTime;

    PageLoadTask(PageLoadWorker worker, PageLoadMetric metric, Context context, String pageUrl) {
        this.worker = worker;
        this.metric = metric;
        this.context = context;
        this.pageUrl = pageUrl;
        this.startTime = null;
        this.firstByteTime = null;
        this.endTime = null;
    }

    @Override
    public void run() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            // Posted before the WebView exists, so a load that never reports progress still ends
            // after pageTimeout milliseconds.
            handler.postDelayed(new PageLoadTimeoutTask(this), worker.pageTimeout);

            // Stored on the worker so the chrome client and the timeout can stop it, and the
            // worker can destroy it after the latch opens.
            worker.webView = new WebView(context);
            worker.webView.setWebViewClient(new PageWebViewClient(this));
            worker.webView.setWebChromeClient(new PageChromeClient(this, handler));

            WebSettings webSettings = worker.webView.getSettings();
            // No cache, no saved form data and no web database, so each run fetches the page
            // afresh rather than reusing earlier visits.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setSaveFormData(false);
            webSettings.setDatabaseEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Safe Browsing can only be switched off from API 26 onward.
                webSettings.setSafeBrowsingEnabled(false);
            }
            worker.webView.loadUrl(pageUrl);
            startTime = System.currentTimeMillis();
        } catch (OutOfMemoryError | Exception e) {
            // Setup failures are still reported: the metric is marked failed and sent, which also
            // releases the worker's latch.
            metric.isPageFailsToLoad(true);
            finishMeasurement();
        }
    }

    /**
     * Send callback for a metric carrying cell infos; it supplies the send's share of the worker's
     * two latch counts.
     */
    private void releaseLatch() {
        try {
            worker.latch.countDown();
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    /**
     * The same countdown as releaseLatch, passed as the callback for a send without cell infos.
     */
    private void releaseLatchOnError() {
        try {
            worker.latch.countDown();
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    /**
     * Called by the chrome client or the timeout once the load ends. Load time is computed only
     * when no failure was flagged: a start of 1000 and an end of 4200 give 3200 ms. Traffic is the
     * byte delta since measure began. The direct countDown at the end and the send callback's
     * countDown make up the two counts the worker waits for.
     */
    final void finishMeasurement() {
        try {
            worker.running = true;
            if (!metric.isPageFailsToLoad()) {
                int pageLoadTime = (int) (endTime - startTime);
                metric.pageLoadTime(pageLoadTime);
            }
            metric.pageUrl(pageUrl);

            // get data access state
            worker.cellState = DataManager.getInstance().getAccessTech(context);

            metric.accessTechEnd(worker.cellState.toString());
            metric.accessTechNumChanges(worker.accessTechChanges);
            // TrafficStats totals are device-wide, so these counts include traffic other than the
            // page.
            metric.bytesSent(TrafficStats.getTotalTxBytes() - worker.txBytesStart);
            metric.bytesReceived(TrafficStats.getTotalRxBytes() - worker.rxBytesStart);

            // get connection test
            BackgroundRunner.getInstance()
                    .submit(() -> evaluateConnectionTest(metric));
            if (worker.cellInfos != null && !worker.cellInfos.isEmpty()) {
                worker.sendMetricWithCellInfos(context, metric, worker.cellInfos, this::releaseLatch);
            } else {
                worker.sendMetric(context, metric, this::releaseLatchOnError);
            }
            worker.latch.countDown();
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    /**
     * Scores the page only when its URL appears in the configured connection-test URL. The score
     * is the configured page-load score minus the load time in seconds, floored at zero: a setting
     * of 10 and 3200 ms give 6.8, and a failed load scores 0. The result is saved to the database
     * and kept on the worker.
     */
    private String evaluateConnectionTest(PageLoadMetric metric) {
        Settings settings = SettingsManager.getInstance().getSettings();
        // contains is a substring test, so any configured value that includes the page URL
        // matches.
        if (settings != null && settings.connectionTestPageLoadUrl.contains(metric.pageUrl())) {
            double connectionTestRating = 0;
            ConnectionTestResult connectionTestResult = new ConnectionTestResult();

            if (!metric.isPageFailsToLoad()) {
                connectionTestRating = settings.connectionTestPageLoadScore - ((double) metric.pageLoadTime() / 1000);
            }

            connectionTestResult.setScore(connectionTestRating > 0 ? connectionTestRating : 0);

            connectionTestResult.setTimestamp(System.currentTimeMillis());
            Location location = DataManager.getInstance().getLastLocation();
            if (location != null) {
                connectionTestResult.setLatitude(location.getLatitude());
                connectionTestResult.setLongitude(location.getLongitude());
            }

            try {
                // A database failure is swallowed and leaves worker.connectionTestResult
                // unchanged.
                AppDatabase.getInstance().connectionTestResultDao().insert(connectionTestResult);
                worker.connectionTestResult = connectionTestResult;
            } catch (OutOfMemoryError | Exception ignored) {
            }
        }

        return null;
    }
}
