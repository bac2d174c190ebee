/*
 * Builds a VoiceCallMetric for the call window in callStartTime and callEndTime, sets its
 * measurement state and blocks run until fillMetricAndThen invokes its callback. Exceptions end
 * run silently, while errors are rethrown.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.PowerManager;

import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.utils.DataManager;
import com.obrazo.sdk.utils.MeasurementStateHelper;

import java.util.concurrent.CountDownLatch;

public class VoiceCallWorker extends BaseWorker {

    public int callStartTime;
    public int callEndTime;
    private CountDownLatch doneLatch = new CountDownLatch(1);


    private void releaseLatch() {
        try {
            doneLatch.countDown();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run(Context context) {
        try {
            VoiceCallMetric voiceCallMetricData = new VoiceCallMetric();
            Boolean doMeasurement = MeasurementStateHelper.isMeasurementAllowed();
            String timestamp =
                    String.valueOf(System.currentTimeMillis() / 1000L);
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Order: 500 when DataManager reports unavailable, the helper's state when measurement
            // is allowed, otherwise 501.
            if (!DataManager.getInstance().isAvailable()) {
                voiceCallMetricData.stateDuringMeasurement(500);
            } else if (doMeasurement) {
                MeasurementStateHelper.applyMeasurementState(voiceCallMetricData, BaseWorker.isForeground, isRestricted, powerManager, isSkipped,
                    deviceState, appState, callState, powerState);
            } else {
                voiceCallMetricData.stateDuringMeasurement(501);
            }
            voiceCallMetricData.callStartTime = callStartTime;
            voiceCallMetricData.callEndTime = callEndTime;
            // A new latch per run lets the same instance run again. releaseLatch reads the field
            // when it is called, so it releases this latch.
            doneLatch = new CountDownLatch(1);
            BaseWorker.fillMetricAndThen(context, voiceCallMetricData, () -> releaseLatch());
            try {
                doneLatch.await();
            } catch (InterruptedException e) {

            }
            voiceCallMetricData.toString();
        } catch (Exception e) {

        } catch (Throwable e) {
            // Only throwables that are not Exceptions reach here, such as OutOfMemoryError, and
            // they propagate to the caller.
            throw e;
        }
    }
}
