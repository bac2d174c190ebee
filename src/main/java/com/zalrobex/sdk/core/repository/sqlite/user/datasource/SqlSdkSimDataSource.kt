/*
 * Stores SIM subscription rows in the user database as SdkSimEntity. create merges a phone
 * subscription with account extra data into a SimParsed view, copies that into a new entity and
 * hands it to saveRaw. The two update methods change one part of an entity the caller already
 * holds, in memory, and then save it again. Coverage therefore starts as unknown and only changes
 * through updateSubscriptionCoverage.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSimEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AccountExtraData
import com.zalrobex.weplansdk.Coverage
import com.zalrobex.weplansdk.SubscriptionCoverage
import com.zalrobex.weplansdk.SdkSim
import com.zalrobex.weplansdk.SdkSimDataSource
import com.zalrobex.weplansdk.SimInfo
import com.zalrobex.weplansdk.PhoneSimSubscription

class SqlSdkSimDataSource(context: Context) : UserOrmLiteBasicDataSource<SdkSimEntity>(context, SdkSimEntity::class.java),
    SdkSimDataSource<SdkSimEntity> {

    /**
     * Network and cell coverage are both replaced from the given info before the entity is saved.
     */
    override fun updateSubscriptionCoverage(sim: SdkSimEntity, subscriptionCoverageInfo: SubscriptionCoverage) {
        Logger.Log.info("Subscription Coverage is being updated")
        sim.updateSubscriptionCoverageInfo(subscriptionCoverageInfo)
        saveRaw(sim)
    }

    override fun updateSubscriptionId(sim: SdkSimEntity, subscriptionId: Int) {
        Logger.Log.info("SdkSimSubscription is being updated")
        sim.updateSubscriptionId(subscriptionId)
        saveRaw(sim)
    }

    override fun create(phoneSimSubscription: PhoneSimSubscription, accountExtraData: AccountExtraData) {
        saveRaw(SdkSimEntity().invoke(SimParsed(phoneSimSubscription, accountExtraData)))
    }

    /**
     * Any failure is logged and turned into an empty list, so callers cannot tell a failed query
     * from a table with no SIMs.
     */
    override fun getSimSubscriptionList(): List<SdkSimEntity> {
        return try {
            dao.queryBuilder().query()
        } catch (ex: Exception) {
            Logger.Log.error(ex, "Error getting SdkSim list")
            emptyList()
        }
    }

    /**
     * Read-only view handed to SdkSimEntity.invoke. SIM fields are read from phoneSimSubscription
     * on each access, and AccountExtraData members are forwarded to accountExtraData.
     */
    private class SimParsed(
        private val phoneSimSubscription: PhoneSimSubscription,
        private val accountExtraData: AccountExtraData
    ) : SimInfo, AccountExtraData by accountExtraData, SdkSim {
        override val subscriptionId: Int get() = phoneSimSubscription.subscriptionId
        override val countryIso: String get() = phoneSimSubscription.countryIso
        override val mcc: Int get() = phoneSimSubscription.mcc
        override val mnc: Int get() = phoneSimSubscription.mnc
        override val carrierName: String get() = phoneSimSubscription.carrierName
        override val displayName: String get() = phoneSimSubscription.displayName
        /**
         * Both coverage values are fixed to unknown, so a newly created row stores the unknown id
         * for each.
         */
        override val networkCoverage: Coverage = Coverage.COVERAGE_UNKNOWN
        override val cellCoverage: Coverage = Coverage.COVERAGE_UNKNOWN
        override val simId: String get() = phoneSimSubscription.simId
    }
}
