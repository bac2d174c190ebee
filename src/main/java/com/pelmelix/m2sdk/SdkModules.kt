/*
 * Koin definitions for the SDK's storage. databaseModule builds one SDKDatabase the first time it
 * is requested and serves each DAO as a singleton taken from that same instance. preferencesModule
 * serves private SharedPreferences under a qualifier, so androidContext() must be registered when
 * Koin starts.
 */
package com.pelmelix.m2sdk

import android.content.Context
import android.content.SharedPreferences
import com.pelmelix.m2sdk.database.SDKDatabase
import com.pelmelix.m2sdk.database.daos.BadSignalsDao
import com.pelmelix.m2sdk.database.daos.CounterDao
import com.pelmelix.m2sdk.database.daos.CrashDao
import com.pelmelix.m2sdk.database.daos.LocationDao
import com.pelmelix.m2sdk.database.daos.MNSIDao
import com.pelmelix.m2sdk.database.daos.NDTDao
import com.pelmelix.m2sdk.database.daos.NoSignalMNSIDao
import com.pelmelix.m2sdk.database.daos.WifiDao
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.qualifier.named

object SdkModules {

    @JvmField
    val databaseModule: Module = module{
        // Created once per module and shared by the database definition
        val databaseFactory = DatabaseFactory()
        single<SDKDatabase> { databaseFactory.createDatabase() }

        // Each DAO definition resolves SDKDatabase through get, so requesting any DAO first
        // creates the database if it does not exist yet.
        single<CounterDao> { get<SDKDatabase>().counterDao() }
        single<LocationDao> { get<SDKDatabase>().locationDao() }
        single<WifiDao> { get<SDKDatabase>().wifiDao() }
        single<MNSIDao> { get<SDKDatabase>().mnsiDao() }
        single<NDTDao> { get<SDKDatabase>().ndtDao() }
        single<NoSignalMNSIDao> { get<SDKDatabase>().noSignalMNSIDao() }
        single<BadSignalsDao> { get<SDKDatabase>().badSignalsDao() }
        single<CrashDao> { get<SDKDatabase>().crashDao() }
    }
    @JvmField
    val preferencesModule: Module = module {
        // Callers must request this with named("sdk_preferences"), because an unqualified
        // get<SharedPreferences>() does not match this definition.
        single<SharedPreferences>(
            named("sdk_preferences")
        ) {
            androidContext().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE)
        }
    }
}
