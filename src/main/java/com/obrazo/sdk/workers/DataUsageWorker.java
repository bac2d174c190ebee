/*
 * Measures the traffic since the previous run, split into mobile and non-mobile, when settings
 * allow it for the current foreground or background state. It reads the TrafficStats counters and
 * may first wait for a location. It then saves the current counters and time through AppUtils as
 * the baseline for the next run. The difference from the old baseline becomes a DataUsageMetric in
 * KiB and whole minutes. The metric goes to fillMetric, and a synchronous DataUploadWorker run
 * follows.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.SystemClock;

import com.obrazo.sdk.networking.beans.request.DataUsageMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.AppUtils;
import com.obrazo.sdk.utils.DeviceStateMonitor;
import com.obrazo.sdk.utils.PreferencesManager;
import com.obrazo.sdk.utils.SettingsManager;

public class DataUsageWorker extends BaseWorker {

  @Override
  public void run(Context context) {
    // The monitor lives in a static field on InstrumentAdapter and is created here only if no
    // instance exists yet.
    if (InstrumentAdapter.deviceStateMonitor == null) {
      InstrumentAdapter.deviceStateMonitor = new DeviceStateMonitor(context);
    }
    try {
      Settings settings = SettingsManager.getInstance().getSettings();
      if (settings == null) {
        return;
      }
      if ((isForeground && settings.dataUsage()) ||
              (!isForeground && settings.dataUsageBackgroundMeasurement())) {
        try {
          long td = TrafficStats.getTotalTxBytes();
          long rd = TrafficStats.getTotalRxBytes();

          long mtd = TrafficStats.getMobileTxBytes();
          long mrd = TrafficStats.getMobileRxBytes();

          if (td == TrafficStats.UNSUPPORTED ||
                  rd == TrafficStats.UNSUPPORTED ||
                  mrd == TrafficStats.UNSUPPORTED ||
                  mtd == TrafficStats.UNSUPPORTED) {
            // This return leaves the whole method, so neither the baseline nor the last data-usage
            // time is updated.
            return;
          }

          if (isForeground || settings.backgroundLocationEnabled()) {
            // LocationWorker blocks this thread for up to 15 seconds.
            new LocationWorker().run(context);
          }

          // Traffic that is not mobile is counted as Wi-Fi: total minus mobile, in each direction.
          long td1 = td - mtd;
          long rd1 = rd - mrd;
          // The previous baseline is read here, before saveDataUsage below replaces it with the
          // current counters.
          long startTime = AppUtils.getInstance().getLastUsageTimestamp();
          long prevMobileDataReceivedUsageForMinute = AppUtils.getInstance().getMobileReceivedBytes();
          long prevMobileDataSentUsageForMinute = AppUtils.getInstance().getMobileSentBytes();
          long prevWiFiDataReceivedUsageForMinute = AppUtils.getInstance().getWifiReceivedBytes();
          long prevWiFiDataSentUsageForMinute = AppUtils.getInstance().getWifiSentBytes();
          long timePeriodMillis = System.currentTimeMillis() - startTime;
          AppUtils
                  .getInstance()
                  .saveDataUsage(
                          td1,
                          rd1,
                          mtd,
                          mrd,
                          System.currentTimeMillis()
                  );

          // assume reboot happened
          if (startTime < (System.currentTimeMillis() - SystemClock.elapsedRealtime())) {
            // A start time earlier than boot means the counters have reset. The new values then
            // count from boot, and the period becomes the time since boot.
            timePeriodMillis = SystemClock.elapsedRealtime();
            prevMobileDataReceivedUsageForMinute = 0;
            prevMobileDataSentUsageForMinute = 0;
            prevWiFiDataReceivedUsageForMinute = 0;
            prevWiFiDataSentUsageForMinute = 0;
          }
          // Example: a stored mobile receive count of 5000000 and a current one of 5307200 give
          // 307200 bytes, reported as 300 KiB.
          long newMobileDataReceivedUsageForMinute = mrd - prevMobileDataReceivedUsageForMinute;
          long newMobileDataSentUsageForMinute = mtd - prevMobileDataSentUsageForMinute;
          long newWiFiDataReceivedUsageForMinute = rd1 - prevWiFiDataReceivedUsageForMinute;
          long newWiFiDataSentUsageForMinute = td1 - prevWiFiDataSentUsageForMinute;

          // A negative delta, or a startTime that is not positive, yields no metric; the new
          // baseline is already saved, so the next run measures from it.
          if (newMobileDataReceivedUsageForMinute >= 0 &&
                  newMobileDataSentUsageForMinute >= 0 &&
                  newWiFiDataReceivedUsageForMinute >= 0 &&
                  newWiFiDataSentUsageForMinute >= 0 &&
                  startTime > 0) {
            DataUsageMetric usageData = new DataUsageMetric();
            usageData.cellularReceivedUsage(newMobileDataReceivedUsageForMinute / 1024);
            usageData.cellularSentUsage(newMobileDataSentUsageForMinute / 1024);
            usageData.wiFiReceivedUsage(newWiFiDataReceivedUsageForMinute / 1024);
            usageData.wiFiSentUsage(newWiFiDataSentUsageForMinute / 1024);
            // Integer division truncates: 125000 ms gives 2 minutes.
            usageData.timePeriod(timePeriodMillis / (1000 * 60));

            long minutes = timePeriodMillis / (1000 * 60);

            BaseWorker.fillMetric(context, usageData);

            new DataUploadWorker().run(context);
          }
        } catch (OutOfMemoryError | Exception e) {

        }
        // This sits outside the inner try, so it runs even when a measurement step threw.
        PreferencesManager.getInstance().setLastDataUsageTime(System.currentTimeMillis());
      }
    } catch (OutOfMemoryError | Exception e) {

    }
  }
}
