/*
 * Persists the SDK configuration. save converts a config into an entity and stores it with
 * createOrUpdate. get returns the first row, or null when there is none or the query fails.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.weplansdk.SdkConfig
import com.zalrobex.weplansdk.SdkConfigDataSource

internal class SqlSdkConfigDataSource(
    context: Context
) : SdkDataOrmLiteBasicDataSource<SdkConfigEntity>(context, SdkConfigEntity::class.java),
    SdkConfigDataSource<SdkConfigEntity> {

    override fun create(config: SdkConfig): SdkConfigEntity {
        return SdkConfigEntity().invoke(config)
    }

    override fun get(): SdkConfigEntity? {
        return getFirst()
    }

    override fun save(config: SdkConfig) {
        val configEntity = create(config)
        saveRaw(configEntity)
    }
}
