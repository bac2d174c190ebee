/*
 * Sends all stored page-load metrics in one request and clears the table once the server accepts
 * them. execute marks the rows as sending, starts a HandlerThread whose handler cancels the call
 * after 15 seconds, enqueues the upload and waits on completionLatch. The callbacks quit that
 * thread and run handleResponse or handleFailure on BackgroundRunner. Those helpers remove the
 * timeout, update the rows and count the latch down, which lets execute return.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.PageLoadMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageLoadUploadWorker extends BaseWorker {

    private volatile CountDownLatch completionLatch = new CountDownLatch(1);
    private Call<Void> uploadCall;
    /**
     * Package-visible field rather than a local, so the anonymous callback's helper methods can
     * reach the DAO. It is reassigned on each execute.
     */
    PageLoadMetricDao metricDao;

    @Override
    public void execute(Context context) {
        try {
            if (AppDatabase.getInstance() == null) {
                return;
            }
            metricDao = AppDatabase.getInstance().getPageLoadMetricDao();

            List<PageLoadMetric> metrics = metricDao.getAll();

            // Nothing to send. The method returns before a thread is started or the latch is
            // awaited.
            if (metrics.size() == 0) {
                return;
            }
            for (int i = 0; i < metrics.size(); i++) {
                metrics.get(i).isSending(true);
            }
            // The sending flag is persisted before the request starts, so the stored state matches
            // the upload in flight.
            metricDao.updateAll(metrics);

            HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();

            Handler handler = new Handler(thread.getLooper());

            // After 15000 ms, any call still pending is cancelled. Retrofit then reports it
            // through onFailure, which resets the rows.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (uploadCall != null && !uploadCall.isCanceled()) {
                        uploadCall.cancel();
                    }
                }
            }, 15000);

            String body = metrics.toString();
            com.obrazo.sdk.networking.beans.response.Settings currentSettings = SettingsManager.getInstance().getSettings();
            uploadCall = ApiClient.getInstance().uploadPageLoads(metrics, RequestBuilder.build(currentSettings));
            uploadCall.enqueue(new Callback<Void>() {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    try {
                        // Quitting the looper here and removing callbacks in the helper both keep
                        // the timer from cancelling a call that has already finished.
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleResponse(handler, response, metrics));
                    } catch (OutOfMemoryError | Exception ignored) {
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleFailure(handler, throwable, metrics));
                    } catch (OutOfMemoryError | Exception ignored) {
                    }
                }

                // Runs on BackgroundRunner after a network error or a timeout cancel. The rows are
                // kept with their sending flag cleared so a later run retries them.
                private String handleFailure(Handler handler, Throwable throwable, List<PageLoadMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);

                    for (PageLoadMetric metric : metrics) {
                        metric.isSending(false);
                    }
                    metricDao.updateAll(metrics);
                    // Releases execute only after the rows are saved.
                    completionLatch.countDown();
                    return null;
                }

                private String handleResponse(Handler handler, Response<Void> response, List<PageLoadMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    if (response.isSuccessful()) {
                        // Removes every row in the table, including any added after getAll.
                        metricDao.deleteAll();
                    } else {
                        // For a non-2xx status, the rows are reset the same way as for a failure.
                        String errorBody = response.toString();

                        for (PageLoadMetric metric : metrics) {
                            metric.isSending(false);
                        }
                        metricDao.updateAll(metrics);
                    }
                    completionLatch.countDown();
                    return null;
                }
            });

            try {
                // If the thread is interrupted, the wait ends early and execute returns while the
                // helper may still be running.
                completionLatch.await();
            } catch (InterruptedException e) {
            }
        } catch (OutOfMemoryError | Exception ignored) {}
    }
}
