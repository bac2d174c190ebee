/*
 * Uploads every stored file-transfer metric in one request and removes the stored rows once the
 * server accepts it. execute reads all rows, marks them as sending, starts a 15-second timer on
 * its own HandlerThread that cancels the Retrofit call, then enqueues the upload and blocks on
 * completionLatch. Each callback quits the timer thread and hands the database work to
 * BackgroundRunner. That work deletes the rows on success or clears their sending flag otherwise,
 * then releases the latch so execute can return.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.FileTransferMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileTransferUploadWorker extends BaseWorker {

    /**
     * One-shot latch: once it reaches zero, a later await returns at once, so each instance waits
     * properly for only one execute run.
     */
    private volatile CountDownLatch completionLatch = new CountDownLatch(1);
    /**
     * Set on the calling thread before enqueue and read by the timeout runnable on the timer
     * thread.
     */
    private Call<Void> uploadCall;

    @Override
    public void execute(Context context) {
        try {
            if (AppDatabase.getInstance() == null) {
                return;
            }
            FileTransferMetricDao dao = AppDatabase.getInstance().getFileTransferMetricDao();

            List<FileTransferMetric> metrics = dao.getAll();

            // An empty table returns here, before any thread is started or the latch is awaited.
            if (metrics.size() == 0) {
                return;
            }

            for (FileTransferMetric metric : metrics) {
                metric.isSending(true);
            }
            // The flags are saved before the request goes out, so the stored rows show they are in
            // flight while the upload is pending.
            dao.updateAll(metrics);

            HandlerThread thread = new HandlerThread("CustomTimeoutThread");
            thread.start();

            Handler handler = new Handler(thread.getLooper());

            // Fires after 15000 ms unless a callback removes it first. Cancelling an enqueued
            // Retrofit call makes it report through onFailure, which resets the flags and releases
            // the latch.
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
            uploadCall = ApiClient.getInstance().uploadFileTransfers(metrics, RequestBuilder.build(currentSettings));
            uploadCall.enqueue(new Callback<Void>() {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> {
                            handler.removeCallbacksAndMessages(null);
                            if (response.isSuccessful()) {
                                // Empties the whole table, not only the rows held in metrics.
                                dao.deleteAll();
                            } else {
                                String errorBody = response.toString();
                                // A non-2xx reply keeps the rows and clears their sending flag, so
                                // a later run picks them up again.
                                for (FileTransferMetric metric : metrics) {
                                    metric.isSending(false);
                                }
                                dao.updateAll(metrics);
                            }
                            completionLatch.countDown();
                            return null;
                        });
                    } catch (OutOfMemoryError | Exception ignored) {}
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    try {
                        thread.quit();
                        BackgroundRunner.getInstance().execute(() -> {
                            handler.removeCallbacksAndMessages(null);
                            for (FileTransferMetric metric : metrics) {
                                metric.isSending(false);
                            }
                            dao.updateAll(metrics);
                            completionLatch.countDown();
                            return null;
                        });
                    } catch (OutOfMemoryError | Exception ignored) {}
                }
            });

            try {
                // Blocks until a background task counts down. An interrupt ends the wait, and
                // execute returns.
                completionLatch.await();
            } catch (InterruptedException e) {
            }
        } catch (OutOfMemoryError | Exception ignored) {}
    }
}
