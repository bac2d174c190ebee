/*
 * Requests a location update through DataManager and blocks run until the first result arrives or
 * 15 seconds pass, whichever comes first. Both paths release the same single-count latch, which is
 * never reset.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.utils.DataManager;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class LocationWorker extends BaseWorker {

  private CountDownLatch locationLatch = new CountDownLatch(1);
  private final ScheduledExecutorService scheduler =
          Executors.newSingleThreadScheduledExecutor();


  @Override
  public void run(Context context) {
    try
    {
      // The timeout is posted on the main looper, not on the thread that calls run.
      final Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          locationLatch.countDown();
        }
      }, 15000);
      DataManager.getInstance().requestLocationUpdate(context, new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
          super.onLocationResult(locationResult);
          // Removes the pending timeout once a result has come in; a second countDown on an
          // already released latch has no effect.
          handler.removeCallbacksAndMessages(null);
          try {
            locationLatch.countDown();
          } catch (OutOfMemoryError | Exception e) {

          }
        }
      });
      try {
        locationLatch.await();
      } catch (InterruptedException ignored) {

      }
    } catch (OutOfMemoryError | Exception e) {

    }

  }
}
