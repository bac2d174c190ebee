/*
 * Sends all stored VideoMetric rows in one request and waits for the result before returning.
 * doWork saves the rows with isSending true, arms a 15-second cancel on a dedicated looper, and
 * enqueues the Retrofit call. The callback quits the looper and runs handleResponse or
 * handleFailure on BackgroundRunner. That handler deletes the rows on success or saves them back
 * as not-sending otherwise, then releases the latch that doWork is blocked on. Errors, including
 * OutOfMemoryError, are swallowed throughout.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.VideoMetricDAO;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoMetricUploadWorker extends BaseWorker {

    /**
     * Set in doWork and read by the handlers on another thread.
     */
    VideoMetricDAO dao;
    /**
     * Released only by handleResponse or handleFailure, so await ends only after the rows have
     * been settled.
     */
    private volatile CountDownLatch latch = new CountDownLatch(1);
    /**
     * Written before enqueue and read by the timer runnable, which may cancel it.
     */
    private Call<Void> uploadCall;

    @Override
    public void doWork(Context context) {
        if (AppDatabase.getInstance() == null) return;
        try {
            dao = AppDatabase.getInstance().videoMetricDAO();
            final List<VideoMetric> metrics = dao.getAll();

            // No rows means no request and no timer thread.
            if (metrics.size() == 0) {
                return;
            }
            // Saving with isSending true records that the rows belong to an upload in progress.
            for (VideoMetric metric : metrics) {
                metric.isSending(true);
                dao.insertAll(metrics);
            }

            // Looper thread that exists only for the cancel timer.
            final HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();
            final Handler handler = new Handler(thread.getLooper());
            // Cancel the upload if it has not finished after 15 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Null if creating the call failed before the timer fired. The isCanceled
                    // check prevents a second cancel.
                    if (uploadCall != null && !uploadCall.isCanceled()) {
                        uploadCall.cancel();
                    }
                }
            }, 15 * 1000);
            metrics.toString();
            Settings settings = SettingsManager.getInstance().getSettings();
            uploadCall = ApiClient.getService().sendVideoMetrics(metrics, RequestBuilder.build(settings));
            // A cancelled call is delivered to onFailure, so a timeout is handled like a network
            // failure.
            uploadCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, final Response<Void> response) {
                    try {
                        // Quitting the looper first keeps the cancel from firing after the result
                        // is known.
                        thread.quit();
                        // Database writes run on BackgroundRunner rather than the Retrofit
                        // callback thread.
                        BackgroundRunner.getInstance().execute(() -> handleResponse(handler, response, metrics));
                    } catch (OutOfMemoryError | Exception ignored) {

                    }
                }

                @Override
                public void onFailure(Call<Void> call, final Throwable t) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleFailure(handler, t, metrics));
                    } catch (OutOfMemoryError | Exception ignored) {

                    }
                }

                private String handleResponse(Handler handler, Response<Void> response, List<VideoMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    // A 2xx response clears the table. Any other status keeps the rows and marks
                    // them not-sending for the next run.
                    if (response.isSuccessful()) {
                        dao.deleteAll();
                    } else {
                        response.toString();
                        for (VideoMetric metric : metrics) {
                            metric.isSending(false);
                        }
                        dao.insertAll(metrics);
                    }
                    // Without this countdown, doWork would remain blocked at await.
                    latch.countDown();
                    return null;
                }

                private String handleFailure(Handler handler, Throwable t, List<VideoMetric> metrics) {
                    // Removes the pending cancel before restoring the rows.
                    handler.removeCallbacksAndMessages(null);
                    for (VideoMetric metric : metrics) {
                        metric.isSending(false);
                    }
                    dao.insertAll(metrics);
                    latch.countDown();
                    return null;
                }
            });
            // An interrupt ends the wait early, and the rows stay marked as sending.
            try {
                latch.await();
            } catch (InterruptedException ignored) {

            }
        } catch (OutOfMemoryError | Exception ignored){

        }
    }
}
