/*
 * List function that passes its input to the database DAO's query and returns that result.
 */
package com.fenrerix

import com.fenrerix.db.Mdex46Db

class VendorListQueryFunction(private val database: Mdex46Db) : (List<*>) -> List<*> {
         override fun invoke(p1: List<*>): List<*> {
           return  database.dao().query(p1)
        }
    }
