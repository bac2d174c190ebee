/*
 * Uploads all stored traffic-profile metrics in one request and clears the table once the server
 * accepts them. execute flags the rows as sending and starts a HandlerThread that cancels the call
 * after 15 seconds. It then enqueues the upload and waits on completionLatch. The callbacks quit
 * the timer thread and run handleResponse or handleFailure on BackgroundRunner, which update the
 * table and release the latch. Unlike the other upload workers, its catch blocks take only
 * Exception, so an OutOfMemoryError leaves execute or the callback.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.TrafficProfileMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.TrafficProfileMetric;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficProfileUploadWorker extends BaseWorker {

    private volatile CountDownLatch completionLatch = new CountDownLatch(1);
    private Call<Void> uploadCall;
    /**
     * Kept as a field so the helpers inside the anonymous callback can reach the DAO. It is
     * reassigned on each execute.
     */
    TrafficProfileMetricDao metricDao;

    /**
     * Called by the timer. It does nothing when the call is missing or already cancelled.
     */
    private void cancelCall() {
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
    }

    @Override
    public void execute(Context context) {
        // Checked before the try block, so a missing database returns without entering any
        // handler.
        if (AppDatabase.getInstance() == null) {
            return;
        }
        try {
            metricDao = AppDatabase.getInstance().getTrafficProfileMetricDao();

            List<TrafficProfileMetric> metrics = metricDao.getAll();

            metrics.size();

            // An empty table ends the run before any thread starts or the latch is awaited.
            if (metrics.size() == 0) {
                return;
            }

            // The flag is set directly on the field, and the whole list is saved on each pass.
            for (TrafficProfileMetric metric : metrics) {
                metric.isSending = true;
                metricDao.updateAll(metrics);
            }

            HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();

            Handler handler = new Handler(thread.getLooper());

            // After 15000 ms, cancelCall cancels a pending request. Retrofit then reports it
            // through onFailure, which resets the rows.
            handler.postDelayed(this::cancelCall, 15000);

            String body = metrics.toString();
            com.obrazo.sdk.networking.beans.response.Settings currentSettings = SettingsManager.getInstance().getSettings();
            uploadCall = ApiClient.getInstance().uploadTrafficProfiles(metrics, RequestBuilder.build(currentSettings));
            uploadCall.enqueue(new Callback<Void>() {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    try {
                        // Stops the timer thread's looper. The helper also removes the queued
                        // cancel.
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleResponse(handler, response, metrics));
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleFailure(handler, throwable, metrics));
                    } catch (Exception ignored) {
                    }
                }

                // Used after a network error or a timeout cancel. The rows stay stored with
                // isSending cleared so a later run retries them.
                private String handleFailure(Handler handler, Throwable throwable, List<TrafficProfileMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    for (TrafficProfileMetric metric : metrics) {
                        metric.isSending = false;
                    }
                    metricDao.updateAll(metrics);
                    completionLatch.countDown();
                    return null;
                }

                private String handleResponse(Handler handler, Response<Void> response, List<TrafficProfileMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    if (response.isSuccessful()) {
                        // Deletes every row in the table, not only those that were sent.
                        metricDao.deleteAll();
                    } else {
                        // An error status is handled like a failure: the rows are kept and
                        // unflagged.
                        String errorBody = response.toString();
                        for (TrafficProfileMetric metric : metrics) {
                            metric.isSending = false;
                        }
                        metricDao.updateAll(metrics);
                    }
                    // Reached on both branches after the database write. This is what lets the
                    // await below return.
                    completionLatch.countDown();
                    return null;
                }
            });

            try {
                // Blocks the worker thread until a helper counts down. An interrupt ends the wait
                // quietly.
                completionLatch.await();
            } catch (InterruptedException e) {
            }
        } catch (Exception ignored) {
        }
    }
}
