/*
 * Uploads every stored DeviceInfoMetric row in one request and blocks until the outcome has been
 * written back to the database. doWork first marks the rows as sending and saves them. It then
 * starts a looper thread that cancels the request after 15 seconds and enqueues the Retrofit call.
 * The success or failure callback hands off to BackgroundRunner, where handleResponse or
 * handleFailure deletes or restores the rows and releases the latch that doWork waits on.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.DeviceInfoMetricDAO;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.DeviceInfoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceInfoUploadWorker extends BaseWorker {

    /**
     * Set in doWork and used later by the handlers on the BackgroundRunner thread.
     */
    DeviceInfoMetricDAO dao;
    /**
     * Counted down only by handleResponse or handleFailure, so await returns once the rows have
     * been deleted or marked not-sending again.
     */
    private volatile CountDownLatch latch = new CountDownLatch(1);
    /**
     * Kept in a field so the timer's cancelUpload can reach the request in flight.
     */
    private Call<Void> uploadCall;

    @Override
    public void doWork(Context context) {
        if (AppDatabase.getInstance() == null) return;
        try {
            dao = AppDatabase.getInstance().deviceInfoMetricDAO();
            final List<DeviceInfoMetric> metrics = dao.getAll();

            // An empty table means no request is made and no timer thread is started.
            if (metrics.size() == 0) {
                return;
            }
            // Saving the rows with isSending true records that they are part of an upload in
            // progress.
            for (DeviceInfoMetric metric : metrics) {
                metric.isSending(true);
                dao.insertAll(metrics);
            }

            // Looper thread used only to run the 15-second cancel timer.
            final HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();
            final Handler handler = new Handler(thread.getLooper());
            // Cancel the upload if it has not finished after 15 seconds
            handler.postDelayed(() -> cancelUpload(), 15 * 1000);
            metrics.toString();
            Settings settings = SettingsManager.getInstance().getSettings();
            uploadCall = ApiClient.getService().sendDeviceInfoMetrics(metrics, RequestBuilder.build(settings));
            // A cancelled Retrofit call is reported to onFailure, so a timed-out upload goes
            // through handleFailure like any network error.
            uploadCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, final Response<Void> response) {
                    try {
                        // Quitting the looper first means the pending cancel can no longer fire
                        // once a result has arrived.
                        thread.quit();
                        // Moves the database writes off the Retrofit callback thread.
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

                private String handleResponse(Handler handler, Response<Void> response, List<DeviceInfoMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    // Any 2xx status deletes the rows. Any other status saves them back with
                    // isSending false so a later run sends them again.
                    if (response.isSuccessful()) {
                        dao.deleteAll();
                    } else {
                        response.toString();
                        for (DeviceInfoMetric metric : metrics) {
                            metric.isSending(false);
                        }
                        dao.insertAll(metrics);
                    }
                    // Without this countdown, doWork would stay blocked at latch.await.
                    latch.countDown();
                    return null;
                }

                private String handleFailure(Handler handler, Throwable t, List<DeviceInfoMetric> metrics) {
                    handler.removeCallbacksAndMessages(null);
                    Objects.toString(t);
                    for (DeviceInfoMetric metric : metrics) {
                        metric.isSending(false);
                    }
                    dao.insertAll(metrics);
                    latch.countDown();
                    return null;
                }
            });
            // Holds the worker thread until a handler has finished. An interrupt ends the wait
            // early and leaves the rows marked as sending.
            try {
                latch.await();
            } catch (InterruptedException ignored) {

            }
        } catch (Exception ignored){

        }
    }

    private void cancelUpload() {
        // uploadCall is null if the call could not be built. The isCanceled check skips a second
        // cancel.
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
    }
}
