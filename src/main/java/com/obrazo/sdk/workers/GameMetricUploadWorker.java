/*
 * Uploads stored game metrics wrapped in one GameMetric envelope, which carries the common device
 * fields from BaseMetric and the anonymize setting. execute marks the rows as sending, arms a
 * 15-second cancel timer on the main looper, enqueues the request and waits on completionLatch. On
 * a successful reply, offline rows are deleted and the other rows are kept, marked sent, with
 * their counters zeroed. A failed request or an error reply clears the sending flag so the rows
 * are retried. The latch is released on the callback thread right after the database work is
 * handed to BackgroundRunner, so execute can return before that work finishes.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.GameInfoMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.GameMetric;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameMetricUploadWorker extends BaseWorker {

    /**
     * Counted down once per run. After the first run, await no longer blocks on this instance.
     */
    private volatile CountDownLatch completionLatch = new CountDownLatch(1);
    private Call<Void> uploadCall;

    /**
     * Timeout action. Does nothing if the call has not been created yet or is already cancelled.
     */
    private void cancelCall() {
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
    }

    @Override
    public void execute(Context context) {
        try {
            if (AppDatabase.getInstance() == null) {
                return;
            }
            GameInfoMetricDao dao = AppDatabase.getInstance().getGameInfoMetricDao();

            List<GameInfoMetric> metrics = dao.getAll();
            BaseMetric object = new BaseMetric();
            // Fills the common fields that are later copied into the envelope by copyFrom.
            BaseWorker.populateMetric(context, object);

            if (metrics.size() == 0) {
                return;
            }
            // Also returns before anything is flagged while settings are not loaded yet.
            if (SettingsManager.getInstance().getSettings() == null) {
                return;
            }

            for (GameInfoMetric metric : metrics) {
                metric.isSending(true);
            }
            dao.updateAll(metrics);

            // Unlike the other upload workers, the timeout runs on the main thread, so there is no
            // private thread to quit.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(this::cancelCall, 15000);

            String body = metrics.toString();
            com.obrazo.sdk.networking.beans.response.Settings currentSettings = SettingsManager.getInstance().getSettings();

            List<GameMetric> gameInfoBody = new ArrayList<>();
            GameMetric gameInfo = new GameMetric();
            gameInfo.copyFrom(object);
            gameInfo.games = metrics;
            // Requires settings to be loaded. The check above returns earlier when they are not,
            // so no row is left flagged as sending.
            gameInfo.anonymize = currentSettings.anonymize;
            gameInfoBody.add(gameInfo);

            // The earlier size check guarantees that index 0 exists. For example, with 3 rows,
            // count is 3 and time is the first row's dateTimeOfMeasurement.
            int count = gameInfoBody.get(0).games().size();
            String time = gameInfoBody.get(0).games().get(0).dateTimeOfMeasurement;

            String bbb = gameInfoBody.toString();
            uploadCall = ApiClient.getInstance().uploadGameMetrics(gameInfoBody, RequestBuilder.build(currentSettings));
            uploadCall.enqueue(new Callback<Void>() {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    try {
                        Objects.toString(response);
                        // Drops the pending timeout so it cannot cancel the call after a reply has
                        // arrived.
                        handler.removeCallbacksAndMessages(null);
                        BackgroundRunner.getInstance().execute(() -> handleResponse(response, metrics, dao));
                        // Counts down without waiting for handleResponse, so the rows may still be
                        // flagged as sending when execute returns.
                        completionLatch.countDown();
                    } catch (OutOfMemoryError | Exception ignored) {
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    try {
                        handler.removeCallbacksAndMessages(null);
                        throwable.getMessage();
                        BackgroundRunner.getInstance().execute(() -> resetMetrics(metrics, dao));
                        completionLatch.countDown();
                    } catch (OutOfMemoryError | Exception ignored) {
                    }
                }

                // Example: 3 rows where one has isOffline set. That row is deleted and the other 2
                // are updated with isSent true and pingsCount and failedMeasurementsCount set to
                // 0. They stay in the table.
                private static String handleResponse(Response<Void> response, List<GameInfoMetric> metrics, GameInfoMetricDao dao) {
                    if (response.isSuccessful()) {
                        for (GameInfoMetric metric : metrics) {
                            if (metric.isOffline) {
                                dao.delete(metric);
                            } else {
                                metric.isSent(true);
                                metric.pingsCount = 0;
                                metric.failedMeasurementsCount = 0;
                                dao.update(metric);
                            }
                        }
                    } else {
                        // The reply text is read into a local that is not used afterwards. Only
                        // the flags are reset.
                        String errorBody = response.toString();
                        resetMetrics(metrics, dao);
                    }
                    return null;
                }

                // Shared by the error-reply and failure paths. It clears the sending flag in
                // memory and writes all rows back in one updateAll.
                private static String resetMetrics(List<GameInfoMetric> metrics, GameInfoMetricDao dao) {
                        for (GameInfoMetric metric : metrics) {
                        metric.isSending(false);
                    }
                        dao.updateAll(metrics);
                    return null;
                }
            });

            try {
                completionLatch.await();
            } catch (InterruptedException ignored) {
            }
        } catch (OutOfMemoryError | Exception ignored) {}
    }
}
