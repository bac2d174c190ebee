/*
 * Uploads all stored WifiInfoMetric rows with one blocking request on the calling thread, with no
 * timer or callbacks. The rows are first saved as sending. A 2xx response deletes the table, and a
 * non-2xx status or an IOException saves them back as not-sending for a later attempt.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.WifiInfoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.SettingsManager;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class WifiInfoUploadWorker extends BaseWorker {

    @Override
    public void doWork(Context context) {
        try {
            if (AppDatabase.getInstance() == null) return;
            List<WifiInfoMetric> metrics = AppDatabase.getInstance().wifiInfoMetricDAO().getAll();
            if (metrics.size() == 0) {
                return;
            }

            for (WifiInfoMetric metric : metrics) {
                metric.isSending(true);
            }

            AppDatabase.getInstance().wifiInfoMetricDAO().insertAll(metrics);

            try {
                Settings settings = SettingsManager.getInstance().getSettings();
                // execute runs the request synchronously, so doWork returns only after the
                // response or an error.
                Response<Void> response = ApiClient.getService().sendWifiInfoMetrics(metrics, RequestBuilder.build(settings)).execute();
                if (response.isSuccessful()) {
                    AppDatabase.getInstance().wifiInfoMetricDAO().deleteAll();
                } else {
                    // ResponseBody.string() reads the whole error body and closes it. The text
                    // itself is not used.
                    if (response.errorBody() != null) {
                        response.errorBody().string();
                    }

                    for (WifiInfoMetric metric : metrics) {
                        metric.isSending(false);
                    }

                    AppDatabase.getInstance().wifiInfoMetricDAO().insertAll(metrics);
                }
            } catch (IOException e) {
                for (WifiInfoMetric metric : metrics) {
                    metric.isSending(false);
                }
                AppDatabase.getInstance().wifiInfoMetricDAO().insertAll(metrics);
            }
        } catch (OutOfMemoryError | Exception ignored){

        }
    }
}
