/*
 * Defines a sealed family of ORMLite data sources for syncable events. Each one binds a single
 * entity class to a single snapshot type and supplies a lambda that builds a fresh entity. All
 * storage behaviour is inherited from SyncableEventSdkDataOrmLiteDataSource; the subclasses here
 * only fix the generic types. Ping and LocationCell are abstract, so they cannot be instantiated
 * without a concrete subclass.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.weplansdk.b6
import com.zalrobex.weplansdk.ee
import com.zalrobex.weplansdk.`is`
import com.zalrobex.weplansdk.j9
import com.zalrobex.weplansdk.lo
import com.zalrobex.weplansdk.mb
import com.zalrobex.weplansdk.qf
import com.zalrobex.weplansdk.ql
import com.zalrobex.weplansdk.r9
import com.zalrobex.weplansdk.ub
import com.zalrobex.weplansdk.vb
import com.zalrobex.weplansdk.vr

/**
 * ENTITY must be a SyncableEntity of SNAPSHOT, and SNAPSHOT must extend b6. The modelCreation
 * lambda is passed unchanged to the parent constructor, so every subclass must return a new entity
 * of its own type from it.
 */
sealed class SyncableEventDataSource<ENTITY, SNAPSHOT>(
    context: Context,
    modelCreation: () -> ENTITY
) : SyncableEventSdkDataOrmLiteDataSource<ENTITY, SNAPSHOT>(
    context,
    modelCreation
) where ENTITY : SyncableEntity<SNAPSHOT>, SNAPSHOT : b6 {

    /**
     * Web class
     */
    internal class Web(context: Context) :
        SyncableEventDataSource<WebEntity, `is`>(
            context, { WebEntity() }
        )

    /**
     * SpeedTest class
     */
    internal class SpeedTest(context: Context) :
        SyncableEventDataSource<SpeedTestEntity, lo>(
            context, { SpeedTestEntity() }
        )

    /**
     * Ping class
     */
    internal abstract class Ping(context: Context) :
        SyncableEventDataSource<PingEntity, ee>(
            context, { PingEntity() }
        )

    /**
     * Adds the mb interface on top of the shared storage behaviour. Because getLatest is
     * redeclared abstract, any concrete subclass must provide it before it can be created.
     */
    internal abstract class LocationCell(context: Context) :
        SyncableEventDataSource<LocationCellEntity, ub>(
            context, { LocationCellEntity() }
        ), mb {

        // Takes a ql reference, three Long values and a text string, and returns a vb or null. How
        // these arguments are matched is left entirely to the implementing subclass.
        abstract override fun getLatest(
            reference: ql,
            firstValue: Long,
            secondValue: Long,
            thirdValue: Long,
            text: String
        ): vb?
    }

    /**
     * Video class
     */
    internal class Video(context: Context) :
        SyncableEventDataSource<VideoEntity, vr>(context, { VideoEntity() })

    /**
     * GlobalThroughput class
     */
    internal class GlobalThroughput(context: Context) :
        SyncableEventDataSource<GlobalThroughputEntity, j9>(
            context, { GlobalThroughputEntity() }
        )

    /**
     * PhoneCall class
     */
    internal class PhoneCall(context: Context) :
        SyncableEventDataSource<PhoneCallEntity, qf>(context, { PhoneCallEntity() })

    /**
     * Indoor class.
     */
    internal class Indoor(context: Context) :
        SyncableEventDataSource<IndoorEntity, r9>(context, { IndoorEntity() })
}
