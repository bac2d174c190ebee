/*
 * Adapts an account id, a plan id and a creation time in epoch milliseconds to
 * WeplanAccountRelation, turning both ids into strings and building a new WeplanDate on each call.
 */
package com.zalrobex.sdk.core.database.sdk.changes

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.WeplanAccountRelation

class AccountRelationSnapshot(private val creationMillis: Long, private val accountId: Int, private val planId: Int): WeplanAccountRelation {
    override fun getCreationDate(): WeplanDate {
        return WeplanDate(creationMillis)
    }

    override fun getRelationLinePlanId(): String {
        return planId.toString()
    }

    override fun getWeplanAccountId(): String {
        return accountId.toString()
    }
}
