package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfoEntity
import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.SingleDataSource

class SqlSdkAccountDataSource(context: Context): UserOrmLiteBasicDataSource<AccountInfoEntity>(context, AccountInfoEntity::class.java),
    SingleDataSource<SdkAccount> {

    /**
     * Returns the first stored row, or null when the table is empty.
     */
    override fun get(): SdkAccount? = getFirst()

    override fun save(data: SdkAccount) {
        // A fresh entity has id 0, so with a generated id each save inserts a new row; earlier
        // rows are removed first so only the latest account is kept.
        dao.deleteBuilder().delete()
        dao.createOrUpdate(AccountInfoEntity().update(data))
    }
}
