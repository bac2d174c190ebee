/*
 * Runs the SDK's startup work from a ContentProvider, whose onCreate Android calls on the main
 * thread during app start, before Application.onCreate. Firebase is set up first, and that step
 * also configures the SDK identity. The bootstrapper and the service initializers run after it,
 * all with the same Context. With no Context, startup is skipped and only logged. The data methods
 * return fixed values and touch no storage.
 */
package com.zalrobex.sdk.core.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.location.WeplanLocationManager
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AppInitializer
import com.zalrobex.weplansdk.AppSettingsRepository
import com.zalrobex.weplansdk.HeartbeatSender
import com.zalrobex.weplansdk.JobSchedulerInitializer
import com.zalrobex.weplansdk.SdkBootstrapper
import com.zalrobex.weplansdk.SdkJobScheduler
import com.zalrobex.weplansdk.SdkMode
import com.zalrobex.weplansdk.SdkRepositoryLocator
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.FirebasePerformance

internal class SdkProvider : ContentProvider() {

    private companion object

    /**
     * Every step runs synchronously on the main thread, so slow work here delays app start.
     */
    override fun onCreate(): Boolean {
        Logger.Log.info("SDKProvider Start")
        context?.also {
            with(it) {
                // initFirebase also runs configureSdk, so the key and app identity are set before
                // the bootstrap and service steps below.
                initFirebase(this)

                SdkBootstrapper.a(this)

                noop()

                initServices(this)
            }
        } ?: run {
            Logger.Log.info("SDKProvider doesn't has valid context")
        }
        Logger.Log.info("SDKProvider End")
        // Returning true reports the provider as loaded even when the Context was null and nothing
        // was initialized.
        return true
    }

    // DO NOTHING
    private fun noop() {

    }

    /**
     * These calls run in this fixed order with the same Context, and each runs once per provider
     * creation.
     */
    private fun initServices(context: Context) {
        WeplanDateUtils.init(context)

        HeartbeatSender.a(context)

        SdkRepositoryLocator.a(context).x().a()

        JobSchedulerInitializer.a(context)

        WeplanLocationManager.initDependencies(context)

        AppInitializer.a(context)

        // The scheduler step runs only on Nougat (API 24) and later, so older devices skip it.
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            SdkJobScheduler.a(context).a()
        }
    }

    /**
     * Builds the Firebase app from options chosen by the SDK mode, logs the Crashlytics build-id
     * resource, configures the SDK, and then sets performance collection.
     */
    private fun initFirebase(context: Context) {
        val mode = SdkMode.a()
        Logger.Log.info("Init Firebase for ${mode.b()} sdk")
        FirebaseApp.initializeApp(
            context,
            mode.c(context)
        )

        // getIdentifier returns 0 when no such resource exists; the id is only logged.
        val resourceId2 = context.resources.getIdentifier(
            "com.crashlytics.android.build_id",
            "string",
            context.packageName
        )
        Logger.Log.info("Build_id resourceId = $resourceId2")

        configureSdk(context)

        val firebasePerformance = FirebasePerformance.getInstance()
        // In Core mode collection is the inverse of the stored setting, with null counted as
        // false: null or false enables it and true disables it. Extended mode always enables it.
        val performanceCollectionEnabled =
            when (SdkMode.a()) {
                SdkMode.Core -> !(AppSettingsRepository.a(context).s() ?: false)
                SdkMode.Extended -> true
            }
        firebasePerformance.isPerformanceCollectionEnabled = performanceCollectionEnabled
    }

    /**
     * Passes the stored key, fixed literals, the app's label and its package name into a builder
     * block. loadLabel resolves the label through the PackageManager.
     */
    private fun configureSdk(context: Context) {
        val sdkKey = SdkRepositoryLocator.a(context).i().c()
        SdkRepositoryLocator.a(context).n().a {
            a(sdkKey)
            a("4.2.8")
            a(370)
            b(context.applicationInfo.loadLabel(context.packageManager).toString())
            c(context.applicationInfo.packageName)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return -1
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        return Uri.parse("")
    }

    /**
     * The same constant is returned for every uri.
     */
    override fun getType(uri: Uri): String {
        return "sdk"
    }

}
