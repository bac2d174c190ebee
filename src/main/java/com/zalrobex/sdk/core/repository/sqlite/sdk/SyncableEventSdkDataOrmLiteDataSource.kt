/*
 * Turns snapshots into stored rows. The factory is called once at construction to learn the row
 * class, then again on each save to get a fresh row.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.weplansdk.DataSnapshot
import com.zalrobex.weplansdk.SnapshotEventDataSource
import com.zalrobex.weplansdk.SdkSubscription

abstract class SyncableEventSdkDataOrmLiteDataSource<RAW : SyncableEntity<SNAPSHOT>, SNAPSHOT : DataSnapshot>(
   context: Context,
    private val createModelInstance: () -> RAW
) :
    SyncableSdkDataOrmLiteDataSource<RAW, SNAPSHOT>(context, createModelInstance().javaClass),
    SnapshotEventDataSource<RAW, SNAPSHOT> {

    /**
     * The row gets the subscription id and common snapshot fields, then type-specific data.
     * saveRaw stores it with createOrUpdate, so errors are logged, not thrown.
     */
    override fun save(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription) {
        val modelInstance = createModelInstance().apply {
            setCommonInfo(sdkSubscription.subscriptionId, snapshot)
            setCustomData(snapshot)
        }
        saveRaw(modelInstance)
    }

}
