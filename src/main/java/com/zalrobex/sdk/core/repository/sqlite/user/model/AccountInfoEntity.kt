/*
 * ORM entity for the account_info table that also acts as an SdkAccount. It keeps the creation
 * date as milliseconds in creationTimestamp and rebuilds a WeplanDate from them on each read.
 * update copies a whole account in, invoke sets only the date, and updateExtra sets only the
 * account id. Each of these works on the same instance, and nothing is saved here.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountExtraData
import com.zalrobex.weplansdk.SdkAccount
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "account_info")
class AccountInfoEntity : SdkAccount, (WeplanDate) -> AccountInfoEntity {

    @DatabaseField(allowGeneratedIdInsert = true, columnName = Field.ID, generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = Field.USER_ACCOUNT)
    override var weplanAccountId: String = ""
        /**
         * Only update and updateExtra can change it, since the setter is private.
         */
        private set

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0

    override fun invoke(date: WeplanDate): AccountInfoEntity {
        this.creationTimestamp = date.millis
        return this
    }

    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp)

    fun update(account: SdkAccount): AccountInfoEntity {
        this.weplanAccountId = account.weplanAccountId
        this.creationTimestamp = account.creationDate.millis
        return this
    }

    fun updateExtra(accountExtra: AccountExtraData) {
        this.weplanAccountId = accountExtra.weplanAccountId
    }

    object Field {
        const val ID = "_id"
        const val USER_ACCOUNT = "user_account"
        const val CREATION_TIMESTAMP = "creation_timestamp"
    }
}
