/*
 * Throttles and uploads stored coverage metrics. Each run first checks the time since the last
 * recorded coverage time and then records the current time. It then merges neighbouring rows that
 * share a simMNC into one metric, building its cellInfoMetrics by parsing each row's JSON with
 * Gson. Groups with a non-empty list are sent synchronously. Success, or having no such group,
 * empties the table; an error response or IOException clears the sending flag on every row read.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.CoverageMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.request.CoverageMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.PreferencesManager;
import com.obrazo.sdk.utils.SettingsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Response;

public class CoverageWorker extends BaseWorker {

    /**
     * Run interval in minutes; the default 15 gives a window of 900000 ms.
     */
    public int intervalMinutes = 15;
    /**
     * Milliseconds taken off the window; with 15 minutes and 5000 here, a run goes ahead once
     * 895000 ms have passed.
     */
    public int toleranceMillis = 0;

    @Override
    public void run(Context context) {
        try {
            if (AppDatabase.getInstance() == null) {
                return;
            }

            long lastTimeSaved = PreferencesManager.getInstance().getLastCoverageTime();
            CoverageMetricDao dao = AppDatabase.getInstance().coverageMetricDao();
            // Math.abs makes a stored time in the future count the same as one in the past.
            // Example: with the defaults and a time saved 10 minutes ago, 600000 < 900000, so the
            // run stops here.
            if (Math.abs((lastTimeSaved - System.currentTimeMillis())) < (intervalMinutes * 60 * 1000L) - toleranceMillis) {
                return;
            }

            // The time is saved before any rows are read, so an empty table or a failed upload
            // still waits a full interval before the next try.
            PreferencesManager.getInstance().setLastCoverageTime(System.currentTimeMillis());
            Gson gson = new Gson();

            List<CoverageMetric> list = dao.getAll();
            if (list.size() == 0) {
                return;
            }

            List<CoverageMetric> organizedList = new ArrayList<>();
            // Seeding with the first row makes the first pass compare that row with itself, so its
            // own JSON is parsed into its own list. Only neighbours merge: MNCs A, A, B, A give
            // three groups, A (rows 0 and 1), B, and A (row 3).
            organizedList.add(list.get(0));
            for (int i = 0; i < list.size(); i++) {
                CoverageMetric metric = list.get(i);
                metric.isSending(true);
                CoverageMetric switchedMetric = organizedList.get(organizedList.size() - 1);
                if (metric.simMNC.equals(switchedMetric.simMNC)) {
                    if (switchedMetric.cellInfoMetrics != null) {
                        switchedMetric.cellInfoMetrics.addAll(
                                (Collection<CellInfoMetric>) gson.fromJson(metric.cellInfoMetricsJSON, new TypeToken<List<CellInfoMetric>>() {
                                }.getType())
                        );
                    } else {
                        switchedMetric.cellInfoMetrics = gson.fromJson(metric.cellInfoMetricsJSON, new TypeToken<List<CellInfoMetric>>() {
                        }.getType());
                    }
                } else {
                    organizedList.add(metric);
                    metric.cellInfoMetrics = gson.fromJson(metric.cellInfoMetricsJSON, new TypeToken<List<CellInfoMetric>>() {
                    }.getType());
                }
            }

            // The loop flagged every row read as sending, merged rows included, and this write
            // stores those flags.
            dao.update(list);

            List<CoverageMetric> finalList = new ArrayList<>();

            for (int i = 0; i < organizedList.size(); i++) {
                CoverageMetric coverageMetric = organizedList.get(i);
                if (!coverageMetric.cellInfoMetrics.isEmpty()) {
                    finalList.add(coverageMetric);
                }
            }

            // When no group has any cell info, the rows are deleted without a request.
            if (finalList.isEmpty()) {
                dao.deleteAll();
                return;
            }

            try {
                finalList.toString();
                Settings settings = SettingsManager.getInstance().getSettings();
                Response<Void> response =
                        ApiClient.getApi().sendCoverageMetrics(finalList, RequestBuilder.getRequestHeader(settings)).execute();
                if (response.isSuccessful()) {
                    dao.deleteAll();
                } else {
                    response.toString();
                    if (response.errorBody() != null) {
                        response.errorBody().string();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isSending(false);
                    }
                    dao.update(list);
                }
            } catch (IOException e) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSending(false);
                }
                dao.update(list);
            }
        } catch (OutOfMemoryError | Exception e) {

        }
    }
}
