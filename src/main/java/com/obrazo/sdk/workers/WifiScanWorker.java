/*
 * Stores a Wi-Fi snapshot as WifiInfoMetric rows inserted in one batch: the three strongest scan
 * results, plus the connected access point when it is not among them. One BaseMetric is filled
 * once and copied into every row, together with measurementSequenceId. run returns early without
 * the Android 13 nearby-devices permission or without a WifiManager, and swallows any exception or
 * OutOfMemoryError.
 */
package com.obrazo.sdk.workers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.WifiInfoMetric;
import com.obrazo.sdk.utils.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiScanWorker extends BaseWorker {

    /**
     * Not assigned here; its value when run executes is copied into each row.
     */
    String measurementSequenceId;

    @Override
    public void run(Context context) {
        super.run(context);
        try {
            // SDK_INT above 32 means API 33 and later.
            if (Build.VERSION.SDK_INT > 32) {
                // Ask for optional Android 13 permission
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.NEARBY_WIFI_DEVICES) != PackageManager.PERMISSION_GRANTED) {
                    // If the permission is not granted, then just return
                    return;
                }
            }
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (manager == null) {
                return;
            }
            BaseMetric baseMetric = new BaseMetric();
            BaseWorker.fillMetric(
                    context,
                    baseMetric
            );
            List<WifiInfoMetric> infoList = new ArrayList<>();
            boolean doesInclude = false;
            WifiInfo info = manager.getConnectionInfo();
            // The results are copied into a new list so sorting does not touch the list returned
            // by the manager.
            List<ScanResult> list = new ArrayList<>(manager.getScanResults());

            // Sorted strongest first by level: -45, -70, -60 become -45, -60, -70.
            Collections.sort(list, (o1, o2) -> Integer.compare(o2.level, o1.level));

            DataManager.getInstance().updateWifiInfo(context);

            for (int i = 0; i < list.size() && i < 3; i++) {
                ScanResult scanResult = list.get(i);
                WifiInfoMetric wifiInfoMetric = new WifiInfoMetric();
                wifiInfoMetric.fill(scanResult);

                // A row counts as connected when the current BSSID is present, non-empty, not the
                // fixed 02:00:00:00:00:00 value, and equal to the scan result's BSSID. Such a row
                // is filled from the scan result, then the connection info, then the base metric.
                if (info.getBSSID() != null &&
                        !info.getBSSID().isEmpty() &&
                        !info.getBSSID().equals("02:00:00:00:00:00") &&
                        info.getBSSID().equals(scanResult.BSSID)) {
                    wifiInfoMetric.isConnected = true;
                    wifiInfoMetric.fill(info);
                    doesInclude = true;
                } else {
                    wifiInfoMetric.isConnected = false;
                }

                wifiInfoMetric.fill(baseMetric);
                wifiInfoMetric.measurementSequenceId = measurementSequenceId;
                infoList.add(wifiInfoMetric);
            }

            // The connected access point is added on its own when it ranks below the top three,
            // for example fourth by level, or is missing from the scan.
            if (info.getBSSID() != null &&
                    !info.getBSSID().isEmpty() &&
                    !info.getBSSID().equals("02:00:00:00:00:00") &&
                    !doesInclude) {
                WifiInfoMetric wifiInfoMetric = new WifiInfoMetric();
                wifiInfoMetric.isConnected = true;
                wifiInfoMetric.fill(info);
                wifiInfoMetric.fill(baseMetric);
                wifiInfoMetric.measurementSequenceId = measurementSequenceId;
                infoList.add(wifiInfoMetric);
            }

            if (infoList.size() > 0 && AppDatabase.getInstance() != null) {
                AppDatabase.getInstance().wifiInfoMetricDao().insert(infoList);
            }
        } catch (OutOfMemoryError | Exception e) {

        }
    }
}
