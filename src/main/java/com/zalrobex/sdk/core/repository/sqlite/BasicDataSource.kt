/*
 * Storage contract for one table of Raw rows: save, count, read the first row, delete singly or by
 * id, and clear.
 */
package com.zalrobex.sdk.core.repository.sqlite

interface BasicDataSource<Raw> {
    fun clear()
    fun saveRaw(data: Raw)
    fun saveRawBatch(data: List<Raw>)
    fun getCount(): Long
    fun getFirst(): Raw?
    fun delete(data: Raw)
    fun deleteBatch(ids: List<Int>): Int
    fun isEmpty(): Boolean
}
