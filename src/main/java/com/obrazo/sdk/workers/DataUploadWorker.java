/*
 * Uploads all stored data-usage metrics with an asynchronous Retrofit call and blocks run until
 * the result has been written back. Rows are flagged as sending first. A dedicated HandlerThread
 * cancels the call if it is still open after 15 seconds. Each callback stops that thread and hands
 * the DAO work to BackgroundRunner. That task deletes all rows on success and otherwise clears the
 * sending flags. It then releases doneLatch, which lets run return.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.DataUsageMetricDao;
import com.obrazo.sdk.networking.ApiClient;
import com.obrazo.sdk.networking.RequestBuilder;
import com.obrazo.sdk.networking.beans.request.DataUsageMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundRunner;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataUploadWorker extends BaseWorker {

  /**
   * Single-count latch that is never reset; only the two BackgroundRunner tasks count it down, so
   * run returns only after one of them has executed.
   */
  private volatile CountDownLatch doneLatch = new CountDownLatch(1);
  /**
   * Read by the timeout runnable on the timer thread; if it is still null when the delay ends,
   * nothing is cancelled.
   */
  private Call<Void> activeCall;

  @Override
  public void run(Context context) {
    try {
      if (AppDatabase.getInstance() == null) {
        return;
      }

      DataUsageMetricDao dao = AppDatabase.getInstance().dataUsageMetricDao();
      List<DataUsageMetric> list = dao.getAll();

      if (list.size() == 0) {
        return;
      }

      for (int i = 0; i < list.size(); i++) {
        list.get(i).isSending(true);
      }

      dao.update(list);

      // Cancel the request if it has not finished after 15 seconds
      HandlerThread ht = new HandlerThread("CustomTimeoutThread");
      ht.start();
      Handler h = new Handler(ht.getLooper());
      h.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if (activeCall != null && !activeCall.isCanceled()) {
            // Retrofit reports a cancelled call through onFailure, so a timeout ends in the
            // flag-reset path.
            activeCall.cancel();
          }
        }
      }, 15000);

      list.toString();
      Settings settings = SettingsManager.getInstance().getSettings();
      activeCall = ApiClient.getApi().sendDataUsageMetrics(
              list, RequestBuilder.getRequestHeader(settings)
      );
      activeCall
              .enqueue(
                      new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                          // Quitting the looper drops the pending timeout message, so a late
                          // cancel cannot reach a call that has already finished.
                          ht.quit();
                          try {
                            // Retrofit runs enqueue callbacks on the Android main thread by
                            // default, so the DAO calls are moved to BackgroundRunner.
                            BackgroundRunner.getInstance().submit(
                                    () -> {
                                      h.removeCallbacksAndMessages(null);
                                      if (response.isSuccessful()) {
                                        dao.deleteAll();
                                      } else {
                                        response.toString();
                                        for (int i = 0; i < list.size(); i++) {
                                          list.get(i).isSending(false);
                                        }
                                        dao.update(list);
                                      }
                                      doneLatch.countDown();
                                      return null;
                                    });
                          } catch (OutOfMemoryError | Exception e) {

                          }
                        }

                        @Override
                        public void onFailure(
                                Call<Void> call, Throwable t) {
                          ht.quit();
                          try {
                            BackgroundRunner.getInstance().submit(
                                    () -> {
                                      h.removeCallbacksAndMessages(null);
                                      for (int i = 0; i < list.size(); i++) {
                                        list.get(i).isSending(false);
                                      }
                                      dao.update(list);
                                      doneLatch.countDown();
                                      return null;
                                    });
                          } catch (OutOfMemoryError | Exception e) {

                          }
                        }
                      });

      try {
        // Waiting here makes run synchronous for its caller; an interrupt ends the wait with no
        // further handling.
        doneLatch.await();
      } catch (InterruptedException ignored) {

      }
    } catch (OutOfMemoryError | Exception e) {

    }
  }
}
