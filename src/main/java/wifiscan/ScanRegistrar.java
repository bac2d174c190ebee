package wifiscan;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Helper class to register ScanResultReceiver.
 */
public final class ScanRegistrar {

	private Context context;

	public ScanRegistrar(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds and registers a new receiver for scan-result broadcasts. That receiver
	 * unregisters itself after its first broadcast.
	 */
	public final void registerReceiver() {
		ScanResultReceiver scanReceiver = new ScanResultReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		context.registerReceiver(scanReceiver, intentFilter);
	}
}
