/*
 * ORM entity for the temporal_id table that exposes its ulid, rlp id and creation timestamp as a
 * TemporalId.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.TemporalId
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "temporal_id")
class TemporalIdEntity : TemporalId {

    @DatabaseField(allowGeneratedIdInsert = true, columnName = Field.ID, generatedId = true)
    var rowId = 0

    @DatabaseField(columnName = Field.ULID)
    var ulid: String = ""

    @DatabaseField(columnName = Field.RLP_ID)
    var idRlp: String = ""

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    var creationTimestamp: Long = 0

    /**
     * Built once, on the first read of creationDate, from creationTimestamp as it is at that time.
     * For example, a first read after setting 1000 gives a date of 1000 ms, and a later change to
     * 2000 is not seen.
     */
    private val lazyCreationDate = lazy { WeplanDate(creationTimestamp) }

    override val id: String get() = ulid
    override val rlpId: String get() = idRlp
    override val creationDate: WeplanDate get() = lazyCreationDate.value

    object Field {
        const val ID = "_id"
        const val ULID = "ulid"
        const val RLP_ID = "rlp_id"
        const val CREATION_TIMESTAMP = "creation_timestamp"
    }
}
