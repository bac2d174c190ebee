package wifiscan;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.device.DeviceInfo;
import app.events.EventTracker;
import app.events.WifiEventData;
import io.huq.sourcekit.service.a_2;

/**
 * BroadcastReceiver to handle wifi scanning.
 */
public final class ScanResultReceiver extends a_2 {
	private static int instanceCount = 1;

	private EventTracker scanManager;

	/**
	 * Each construction increments the static instanceCount, which starts at 1 and is shared by
	 * all instances.
	 */
	public ScanResultReceiver() {
		instanceCount++;
	}

	@Override
	protected final void a(Context context, Intent intent) {
		String threadName = Thread.currentThread().getName();
		// Events are tracked only when the broadcast says the results were refreshed. A missing
		// extra defaults to false, so nothing is tracked.
		if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
			// A new EventTracker replaces the field on every updated broadcast.
			scanManager = new EventTracker(context);
			WifiEventData scanResult = new WifiEventData();
			scanResult.updateFromWifi(context, new DeviceInfo(context));
			scanManager.trackEvent(scanResult);
		} else {
			Thread.currentThread().getName();
		}
		// Unregistering in both branches makes each receiver handle one broadcast only. A later
		// scan needs a fresh registration.
		context.unregisterReceiver(this);
	}
}
