/*
 * Uploads all stored time-to-interaction metrics in one request and clears the table once the
 * server accepts them. execute sets isSending on each row and saves the rows. It then starts a
 * HandlerThread that calls cancelCall after 15 seconds, enqueues the upload and blocks on
 * completionLatch. The callbacks quit the timer thread and pass handleResponse or handleFailure to
 * BackgroundRunner. Those helpers remove the timeout, delete the rows or clear their flags, then
 * count the latch down.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.TimeToInteractionMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeToInteractionUploadWorker extends BaseWorker {

    private static final String TAG = "z";
    /**
     * Final and single-use, so a second execute on the same instance does not wait for its
     * callback.
     */
    private final CountDownLatch completionLatch = new CountDownLatch(1);
    private Call<Void> uploadCall;
    /**
     * A field so the anonymous callback's helpers can use the DAO. It is set at the start of each
     * run.
     */
    TimeToInteractionMetricDao metricDao;

    static String getTag() {
        return TAG;
    }

    /**
     * Timeout target. It skips a call that does not exist yet or has already been cancelled.
     */
    private void cancelCall() {
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
    }

    @Override
    public void execute(Context context) {
        // This check sits outside the try block, so a null database returns before any exception
        // handling is set up.
        if (AppDatabase.getInstance() == null) {
            return;
        }
        try {
            metricDao = AppDatabase.getInstance().getTimeToInteractionMetricDao();

            List<TimeToInteractionMetric> metrics = metricDao.getAll();

            // With no rows, no thread is started and the latch is never awaited.
            if (metrics.size() == 0) {
                return;
            }

            // isSending is a field here, not a setter. updateAll saves the whole list on each
            // pass.
            for (TimeToInteractionMetric metric : metrics) {
                metric.isSending = true;
                metricDao.updateAll(metrics);
            }

            HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();

            Handler handler = new Handler(thread.getLooper());

            // If no reply arrives within 15000 ms, cancelCall cancels the request. Retrofit then
            // calls onFailure, which resets the flags.
            handler.postDelayed(this::cancelCall, 15000);

            metrics.toString();
            com.obrazo.sdk.networking.beans.response.Settings currentSettings = SettingsManager.getInstance().getSettings();
            uploadCall = ApiClient.getInstance().uploadTimeToInteractions(metrics, RequestBuilder.build(currentSettings));
            uploadCall.enqueue(new Callback<Void>() {

                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleResponse(handler, response, metrics));
                    } catch (OutOfMemoryError | Exception ignored) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable throwable) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleFailure(handler, throwable, metrics));
                    } catch (OutOfMemoryError | Exception ignored) {
                    }
                }

                // The failure path keeps the rows and clears isSending so the next run sends them
                // again.
                private String handleFailure(Handler handler, Throwable throwable, List<TimeToInteractionMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    TimeToInteractionUploadWorker.getTag();

                    for (TimeToInteractionMetric metric : metrics) {
                        metric.isSending = false;
                    }
                    metricDao.updateAll(metrics);
                    completionLatch.countDown();
                    return null;
                }

                private String handleResponse(Handler handler, Response<Void> response, List<TimeToInteractionMetric> metrics) {
                    // Removes the pending cancel before the database work, so a reply that arrived
                    // in time is not followed by a cancel.
                    handler.removeCallbacksAndMessages(null);
                    if (response.isSuccessful()) {
                        TimeToInteractionUploadWorker.getTag();
                        // Clears the whole table, not only the uploaded list.
                        metricDao.deleteAll();
                    } else {
                        response.toString();

                        for (TimeToInteractionMetric metric : metrics) {
                            metric.isSending = false;
                        }
                        metricDao.updateAll(metrics);
                    }
                    TimeToInteractionUploadWorker.getTag();
                    // Counted down after either branch, so execute resumes once the database
                    // reflects the outcome.
                    completionLatch.countDown();
                    return null;
                }
            });

            try {
                // An interrupt ends the wait without rethrowing.
                completionLatch.await();
            } catch (InterruptedException e) {
            }
        } catch (OutOfMemoryError | Exception ignored) {}
    }
}
