/*
 * ORM entity for the sdk_sim table that stores a SIM subscription as flat columns and exposes it
 * again as an SdkSim. invoke copies every SdkSim value into the columns and returns the same
 * instance, so it can be chained into a save. The update methods change single values in memory
 * only and leave saving to the caller. Coverage is kept as its integer id and turned back into a
 * Coverage on each read.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.Coverage
import com.zalrobex.weplansdk.SubscriptionCoverage
import com.zalrobex.weplansdk.SdkSim
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "sdk_sim")
class SdkSimEntity : SdkSim, (SdkSim) -> SdkSimEntity {

    @DatabaseField(allowGeneratedIdInsert = true, columnName = Field.ID, generatedId = true)
    var id: Int = 0

    /**
     * Backs weplanAccountId, as subId below backs relationLinePlanId; only invoke sets either of
     * them.
     */
    @DatabaseField(columnName = Field.USER_ACCOUNT)
    private var userId: String = ""

    @DatabaseField(columnName = Field.SUB_ID)
    private var subId: String = ""

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0

    /**
     * Stays -1 until invoke or updateSubscriptionId sets it.
     */
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = -1
        private set

    @DatabaseField(columnName = Field.COUNTRY_ISO)
    override var countryIso: String = ""
        private set

    @DatabaseField(columnName = Field.MCC)
    override var mcc: Int = 0
        private set

    @DatabaseField(columnName = Field.MNC)
    override var mnc: Int = 0
        private set

    @DatabaseField(columnName = Field.CARRIER_NAME)
    override var carrierName: String = ""
        private set

    @DatabaseField(columnName = Field.DISPLAY_NAME)
    override var displayName: String = ""
        private set

    /**
     * Stored as the Coverage id rather than the enum, and it defaults to the id of
     * COVERAGE_UNKNOWN; cellCoverageValue below follows the same rule.
     */
    @DatabaseField(columnName = Field.NETWORK_COVERAGE)
    private var networkCoverageValue: Int = Coverage.COVERAGE_UNKNOWN.id

    @DatabaseField(columnName = Field.CELL_COVERAGE)
    private var cellCoverageValue: Int = Coverage.COVERAGE_UNKNOWN.id

    /**
     * Overwrites every stored column except id. Reusing a loaded entity therefore keeps its row
     * id, while all other values come from sim.
     */
    override fun invoke(sim: SdkSim): SdkSimEntity {
        this.userId = sim.weplanAccountId
        this.subId = sim.relationLinePlanId
        this.creationTimestamp = sim.creationDate.millis
        this.subscriptionId = sim.subscriptionId
        this.countryIso = sim.countryIso
        this.mcc = sim.mcc
        this.mnc = sim.mnc
        this.carrierName = sim.carrierName
        this.displayName = sim.displayName
        this.networkCoverageValue = sim.networkCoverage.id
        this.cellCoverageValue = sim.cellCoverage.id

        return this
    }

    override val weplanAccountId: String get() = userId
    override val relationLinePlanId: String get() = subId
    /**
     * Decoded on each read, so the value always follows the id the field holds at that moment.
     */
    override val cellCoverage: Coverage get() = Coverage.fromId(cellCoverageValue)
    override val networkCoverage: Coverage get() = Coverage.fromId(networkCoverageValue)
    override val creationDate: WeplanDate get() = WeplanDate(creationTimestamp)
    fun updateSubscriptionId(subscriptionId: Int) { this.subscriptionId = subscriptionId }

    /**
     * Changes the name in memory only, because nothing here calls saveRaw.
     */
    fun updateCarrierName(carrierName: String) { this.carrierName = carrierName }

    fun updateSubscriptionCoverageInfo(subscriptionCoverage: SubscriptionCoverage) {
        this.networkCoverageValue = subscriptionCoverage.networkCoverage.id
        this.cellCoverageValue = subscriptionCoverage.cellCoverage.id
    }

    /**
     * Column names used by the ORM mapping; renaming one changes which column the field maps to.
     */
    object Field {
        const val ID = "_id"
        const val USER_ACCOUNT = "user_account"
        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val SUB_ID = "sub_id"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val COUNTRY_ISO = "country_iso"
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val CARRIER_NAME = "carrier_name"
        const val DISPLAY_NAME = "display_name"
        const val NETWORK_COVERAGE = "network_coverage"
        const val CELL_COVERAGE = "cell_coverage"
    }
}
