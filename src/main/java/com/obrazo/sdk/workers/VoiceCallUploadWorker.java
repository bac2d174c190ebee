/*
 * Uploads all stored VoiceCallMetric rows in a single request, and doWork blocks until the
 * database reflects the outcome. Before sending, it saves the rows as sending and schedules
 * cancelUpload 15 seconds later on a private looper thread. When Retrofit calls back, the looper
 * is quit and BackgroundRunner runs handleResponse or handleFailure. That handler deletes the rows
 * or marks them not-sending and saves them, then counts down the latch.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.VoiceCallMetricDAO;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceCallUploadWorker extends BaseWorker {

    /**
     * Set in doWork and used by the handlers on the BackgroundRunner thread.
     */
    VoiceCallMetricDAO dao;
    /**
     * Count of one, released by whichever handler runs.
     */
    private volatile CountDownLatch latch = new CountDownLatch(1);
    /**
     * Kept so cancelUpload can stop a request that runs longer than 15 seconds.
     */
    private Call<Void> uploadCall;

    @Override
    public void doWork(Context context) {
        if (AppDatabase.getInstance() == null) return;
        try {
            dao = AppDatabase.getInstance().voiceCallMetricDAO();
            final List<VoiceCallMetric> metrics = dao.getAll();

            // With no stored rows, nothing is sent and no thread is created.
            if (metrics.size() == 0) {
                return;
            }
            // Rows are saved as sending before the request goes out.
            for (VoiceCallMetric metric : metrics) {
                metric.isSending(true);
                dao.insertAll(metrics);
            }

            // Its only job is to run the timeout.
            final HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();
            final Handler handler = new Handler(thread.getLooper());
            // Cancel the upload if it has not finished after 15 seconds
            handler.postDelayed(() -> cancelUpload(), 15 * 1000);
            metrics.toString();
            Settings settings = SettingsManager.getInstance().getSettings();
            uploadCall = ApiClient.getService().sendVoiceCallMetrics(metrics, RequestBuilder.build(settings));
            // If cancelUpload fires, Retrofit reports the cancel to onFailure, which restores the
            // rows.
            uploadCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, final Response<Void> response) {
                    try {
                        // Quitting the looper stops the timer from cancelling after a result has
                        // arrived.
                        thread.quit();
                        // The database work runs on BackgroundRunner.
                        BackgroundRunner.getInstance().execute(() -> handleResponse(handler, response, metrics));
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onFailure(Call<Void> call, final Throwable t) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> handleFailure(handler, t, metrics));
                    } catch (Exception ignored) {

                    }
                }

                private String handleResponse(Handler handler, Response<Void> response, List<VoiceCallMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    // Success deletes the rows. A non-2xx status returns them to not-sending so
                    // they are sent again later.
                    if (response.isSuccessful()) {
                        dao.deleteAll();
                    } else {
                        response.toString();
                        for (VoiceCallMetric metric : metrics) {
                            metric.isSending(false);
                        }
                        dao.insertAll(metrics);
                    }
                    // doWork stays blocked until this countdown runs.
                    latch.countDown();
                    return null;
                }

                private String handleFailure(Handler handler, Throwable t, List<VoiceCallMetric> metrics) {
                    // Clears the pending cancel, then restores the rows for a later retry.
                    handler.removeCallbacksAndMessages(null);
                    for (VoiceCallMetric metric : metrics) {
                        metric.isSending(false);
                    }
                    dao.insertAll(metrics);
                    latch.countDown();
                    return null;
                }
            });
            try {
                // An interrupt ends the wait early, and the rows stay marked as sending.
                latch.await();
            } catch (InterruptedException ignored) {

            }
        } catch (Exception ignored){

        }
    }

    private void cancelUpload() {
        // Null means the call was never created. Calls that are already cancelled are left alone.
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
    }
}
