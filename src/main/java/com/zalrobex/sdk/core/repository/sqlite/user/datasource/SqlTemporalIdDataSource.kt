/*
 * Stores temporary ids in the user database, keyed by a generated row id and filterable by rlp id.
 * save builds a new entity from a TemporalId, and deleteData removes entities that getAll or
 * getAllByRlp returned earlier.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.weplansdk.TemporalIdDataSource
import com.zalrobex.weplansdk.TemporalId

class SqlTemporalIdDataSource(context: Context): UserOrmLiteBasicDataSource<TemporalIdEntity>(context, TemporalIdEntity::class.java),
    TemporalIdDataSource {

    override fun deleteData(elements: List<*>) {
        // Every element must be a TemporalIdEntity; any other element makes the cast throw before
        // anything is deleted.
        val rowIdList: List<Int> = elements.map {
            //Because is a list of TemporalIdEntity, we know the type
            (it as TemporalIdEntity).rowId
        }
        deleteBatch(rowIdList)
    }

    /**
     * Errors are swallowed without logging and give an empty list.
     */
    override fun getAll(): List<TemporalIdEntity> {
        return try {
            dao.queryForAll()
        }catch (e: Exception){
            emptyList()
        }
    }

    /**
     * Locks on this data source instance, so only one rlp lookup at a time runs through it.
     */
    @Synchronized
    override fun getAllByRlp(rlpId: String): List<TemporalIdEntity> {
        return try {
            val query = dao.queryBuilder().where().eq(TemporalIdEntity.Field.RLP_ID, rlpId)
            query.query()
        } catch (e: Exception){
            emptyList()
        }
    }

    override fun save(temporalIdInfo: TemporalId) {
        val entity = TemporalIdEntity()
        entity.idRlp = temporalIdInfo.rlpId
        entity.ulid = temporalIdInfo.id
        entity.creationTimestamp = temporalIdInfo.creationDate.millis
        saveRaw(entity)
    }
}
