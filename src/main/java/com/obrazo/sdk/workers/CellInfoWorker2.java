/*
 * Uploads the stored cell-info metrics in one synchronous request. It reads every row from the
 * DAO, flags each as sending and writes that back, then sends only the rows that have a
 * mobileClientId. A successful response empties the table. An error response or IOException clears
 * the sending flag on the sent rows and writes them back. Any other exception or OutOfMemoryError
 * ends run silently.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.CellInfoMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.SettingsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CellInfoWorker2 extends BaseWorker {

  @Override
  public void run(Context context) {
    try {
      if (AppDatabase.getInstance() == null) {
        return;
      }

      CellInfoMetricDao cellDao = AppDatabase.getInstance().cellInfoMetricDao();
      List<CellInfoMetric> list = cellDao.getAll();
      List<CellInfoMetric> unsendable = new ArrayList<>();

      if (list.size() == 0) {
        return;
      }

      for (int i = 0; i < list.size(); i++) {
        CellInfoMetric metric = list.get(i);
        if (metric.mobileClientId == null) {
          unsendable.add(metric);
        }
        metric.isSending(true);
      }
      cellDao.update(list);
      // The update above runs first, so rows without a client id are also stored as sending; they
      // are only left out of the request body.
      list.removeAll(unsendable);
      list.toString();
      try {
        Settings settings = SettingsManager.getInstance().getSettings();
        Response<Void> response = ApiClient.getApi().sendCellInfoMetrics(
                list, RequestBuilder.getRequestHeader(settings)
        ).execute();
        if (response.isSuccessful()) {
          // isSuccessful covers 2xx codes; the table is then emptied through deleteAll.
          cellDao.deleteAll();
        } else {
          response.toString();
          if (response.errorBody() != null) {
            response.errorBody().string();
          }
          for (int i = 0; i < list.size(); i++) {
            list.get(i).isSending(false);
          }
          cellDao.update(list);
        }
      } catch (IOException e) {
        for (int i = 0; i < list.size(); i++) {
          list.get(i).isSending(false);
        }
        cellDao.update(list);
      }
    } catch (OutOfMemoryError | Exception e) {

    }
  }
}
