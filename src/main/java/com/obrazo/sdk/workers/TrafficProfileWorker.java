/*
 * Sends a base metric describing the current measurement state, then runs a traffic profile test
 * against the configured servers if measurements are allowed. The base metric is sent first, and
 * the worker waits on a one-count latch until the send callback releases it. Profiles from
 * settings become test entries. Each result the test returns is built on the base metric's fields
 * and stored in the local database rather than sent. Any failure along the way is swallowed and
 * ends the measurement.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.PowerManager;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.networking.beans.request.TrafficProfileMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.networking.beans.response.TrafficProfiles;
import com.obrazo.sdk.ping.IpResolver;
import com.obrazo.sdk.trafficprofile.TrafficProfileTest;
import com.obrazo.sdk.trafficprofile.models.TrafficConfig;
import com.obrazo.sdk.trafficprofile.models.TrafficProfileEntry;
import com.obrazo.sdk.trafficprofile.models.TrafficProfileResult;
import com.obrazo.sdk.utils.AppUtils;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.MeasurementStateHelper;
import com.obrazo.sdk.utils.SettingsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TrafficProfileWorker extends BaseWorker {

    String sequenceId;
    /**
     * Static, so every worker instance puts the same port into its test config.
     */
    static int profileServerPort = 4445;

    @Override
    public void measure(Context context) {
        super.measure(context);

        try {
            // With no database, no metric is sent and no test runs.
            if (AppDatabase.getInstance() == null) {
                return;
            }

            // Read before the state check; without the permission the state is 501 even when
            // measurements are otherwise allowed.
            boolean isLocationPermissionsGranted = MeasurementStateHelper.isLocationPermissionGranted();
            BaseMetric metric = new BaseMetric();
            metric.measurementSequenceId = sequenceId;

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // measurement can run -> send measurement with the current state
            boolean canRunMeasurement = DataManager.getInstance().canRunMeasurement();
            if (!canRunMeasurement) {
                // 500 means measurement not allowed and 501 means no location permission. In both
                // cases the base metric is still sent; the profile test below runs only for 501.
                metric.stateDuringMeasurement = 500;
            } else if (!isLocationPermissionsGranted) {
                metric.stateDuringMeasurement = 501;
            } else {
                // measurement can run -> record the current device state
                MeasurementStateHelper.applyMeasurementState(metric, isDataSaverOn, isCharging, powerManager, isCellularDisabled, isRoaming, isConnectivityAvailable, isVpnActive, isLocationEnabled);
            }

            // send the base metric and wait for it
            CountDownLatch latch = new CountDownLatch(1);
            sendMetric(context, metric, () -> releaseLatch(latch));
            latch.await();

            // Only the 500 state stops here; with 501 or a recorded device state, the profile test
            // still runs after the send.
            if (!canRunMeasurement) {
                return;
            }

            // run traffic profile measurement and get results
            Settings settings = SettingsManager.getInstance().getSettings();
            // A null settings object or profile list throws here, and the outer catch ends the
            // measurement with nothing stored.
            List<TrafficProfiles> profiles = settings.trafficProfiles();
            List<TrafficProfileEntry> entries = new ArrayList<>();

            for (TrafficProfiles profile : profiles) {
                // Each configured profile maps one to one onto an entry that keeps its id, name,
                // weight and both direction maps.
                TrafficProfileEntry entry = new TrafficProfileEntry(
                        profile.getId(),
                        profile.getName(),
                        profile.getDownlinkProfile().map(),
                        profile.getUplinkProfile().map(),
                        profile.getWeight()
                );
                entries.add(entry);
            }

            TrafficConfig config = new TrafficConfig();
            // Server URLs come from one comma-separated setting; the pieces are not trimmed, so a
            // space after a comma stays in the URL.
            config.serverUrls = Arrays.asList(settings.trafficProfileServerUrls().split(","));
            config.serverPort = profileServerPort;
            config.timeout = settings.trafficProfileTimeout();
            // Retry count and delay are fixed here rather than read from settings.
            config.retryCount = 5;
            config.retryDelay = 1000;
            config.profiles = entries;
            config.measurementLimit = settings.trafficProfileMeasurementLimit();
            config.clientInfo = AppUtils.getInstance().getClientInfo();
            TrafficProfileTest trafficProfileTest = new TrafficProfileTest(context, config);

            List<TrafficProfileResult> results = trafficProfileTest.runTest();
            List<TrafficProfileMetric> metrics = new ArrayList<>();
            for (TrafficProfileResult result : results) {
                TrafficProfileMetric profileMetric = new TrafficProfileMetric();
                // Each result starts from the base metric's fields before fill adds the test
                // result.
                profileMetric.copyFrom(metric);
                profileMetric.fill(result);
                String serverUrl = profileMetric.serverUrl;
                if (serverUrl != null) {
                    // The IP lookup runs only when the result names a server URL; otherwise
                    // serverIp keeps whatever copyFrom or fill set.
                    profileMetric.serverIp = IpResolver.getIpForServerUrl(serverUrl);
                }
                metrics.add(profileMetric);
            }
            // All results are inserted in one call; an empty result list still reaches insertAll.
            AppDatabase.getInstance().trafficProfileMetricDao().insertAll(metrics);
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    /**
     * Counts down the latch given by the caller; it is static because it touches no worker state.
     */
    private static void releaseLatch(CountDownLatch latch) {
        try {
            latch.countDown();
        } catch (OutOfMemoryError | Exception e) {
        }
    }
}
