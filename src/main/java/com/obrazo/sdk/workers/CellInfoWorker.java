/*
 * Captures the phone's current cell measurements and saves them to the local database as one
 * CellInfoMetric row per cell. doWork checks for a telephony manager and coarse location
 * permission, then takes one of two paths. On newer Android versions with cell updates enabled in
 * the settings, it gets the cells asynchronously through a listener. Otherwise it reads them
 * directly and asks for a refresh when none are cached. Both paths end in storeCellInfo, which
 * stamps each row with the shared base fields, measurementSequenceId and a state code.
 */
package com.obrazo.sdk.workers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;

import androidx.core.content.ContextCompat;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.CellInfoProvider;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class CellInfoWorker extends BaseWorker {

    /**
     * Read when storeCellInfo runs, not when doWork starts, so on the listener path the value
     * current at callback time is the one recorded.
     */
    public String measurementSequenceId;

    @Override
    @SuppressLint("NewApi")
    public void doWork(Context context) {
        super.doWork(context);

        try {
            // Without a TelephonyManager or coarse location permission the run ends before any
            // cell data is read.
            if (DataManager.getInstance().getTelephonyManager(context) == null) return;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Settings settings = SettingsManager.getInstance().getSettings();

            // Applies on API levels above Q (30 and up) when the settings enable cell updates.
            // doWork returns before anything is stored, and storeCellInfo later runs in the
            // callback, guarded by its own try/catch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && settings != null && settings.cellInfoUpdateEnabled()) {
                CellInfoProvider.getInstance().requestCellInfo(context, new CellInfoProvider.CellInfoListener() {
                    @Override
                    public void onCellInfoUpdated(List<CellInfo> cellInfos) {
                        storeCellInfo(context, cellInfos);
                    }
                });
            } else {
                List<CellInfo> cellInfos = CellInfoProvider.getInstance().getCellInfo(context);
                // A null or empty list triggers a refresh. A null result from
                // requestCellInfoUpdate ends the run. Otherwise the list is read again and passed
                // on even if it is still empty, and storeCellInfo then drops it.
                if (cellInfos == null || cellInfos.size() == 0) {
                    if (DataManager.getInstance().requestCellInfoUpdate(context) == null) {
                        return;
                    }
                    cellInfos = CellInfoProvider.getInstance().getCellInfo(context);
                }
                storeCellInfo(context, cellInfos);
            }
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    private void storeCellInfo(Context context, List<CellInfo> cellInfos) {
        try {
            if (cellInfos == null || cellInfos.size() == 0) {
                return;
            }

            // Filled once and copied into every per-cell metric, so all rows from one run share
            // the same base fields.
            BaseMetric baseMetric = new BaseMetric();
            fillBaseMetric(context, baseMetric);

            List<CellInfoMetric> metrics = new ArrayList<>();
            for (CellInfo info : cellInfos) {
                CellInfoMetric metric = new CellInfoMetric();
                metric.fill(baseMetric);
                metric.fill(info);
                metric.measurementSequenceId = measurementSequenceId;

                // 41 outranks 42, which outranks 43. For example, isState42 and isState43 both set
                // gives 42, and isState41 with isState42 gives 41. With no flag set the field
                // keeps its default.
                if (this.isState43 || this.isState42 || this.isState41) {
                    metric.stateDuringMeasurement = 43;
                    if (this.isState41) {
                        metric.stateDuringMeasurement = 41;
                    } else if (this.isState42) {
                        metric.stateDuringMeasurement = 42;
                    }
                }

                metrics.add(metric);
            }

            // With no database instance the built rows are discarded.
            if (AppDatabase.getInstance() == null) return;
            AppDatabase.getInstance().cellInfoMetricDAO().insertAll(metrics);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }
}
