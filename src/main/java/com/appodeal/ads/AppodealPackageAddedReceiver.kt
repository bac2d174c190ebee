/*
 * Listens for package-install broadcasts and records an install when the new package is on the
 * tracking list. register subscribes the receiver at runtime. onReceive takes the package name
 * from the intent data, then, on a background coroutine, sets the application context, loads
 * storage, checks the list and calls InstallTracker.
 */
package com.appodeal.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.appodeal.ads.context.AppContextHolder
import com.appodeal.ads.storage.StorageRepository
import com.appodeal.ads.utils.InstallTrackingHelper
import com.appodeal.ads.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppodealPackageAddedReceiver : BroadcastReceiver() {

    /**
     * Built on first use; the SupervisorJob stops one failed launch from cancelling the scope for
     * later broadcasts.
     */
    private val scope by lazy {
        CoroutineScope(
            context = Dispatchers.IO + SupervisorJob()
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (AndroidVersion.sdkVersion() >= 21 && intent.action == Intent.ACTION_PACKAGE_ADDED) {
                val appContext = context.applicationContext ?: return
                // data string has the form "package:<name>"
                val packageName = intent.dataString?.split(":")?.getOrNull(1) ?: return
                // onReceive returns before this work finishes, and the surrounding try does not
                // catch exceptions thrown inside it.
                scope.launch {
                    AppContextHolder.setApplicationContext(appContext)
                    StorageRepository.storage.load()
                    if (InstallTrackingHelper.packageInTrackingList(appContext, packageName)) {
                        InstallTracker.track(packageName)
                    }
                }
            }
        } catch (e: Throwable) {
            Log.log(e)
        }
    }

    fun register(context: Context) {
        // Below API 26 nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.registerReceiver(
                    this,
                    IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply {
                        // Package broadcasts carry a package: URI, so the filter must declare that
                        // scheme to match.
                        addDataScheme("package")
                    }
                )
            } catch (t: Throwable) {
                Log.log(t)
            }
        }
    }
}
