/*
 * Binds OrmLiteBasicDataSource to the user database helper, so each subclass only names its entity
 * class to get storage in the user database.
 */
package com.zalrobex.sdk.core.repository.sqlite.user

import android.content.Context
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.OrmLiteBasicDataSource

abstract class UserOrmLiteBasicDataSource<RAW>(
    context: Context,
    typeParameterClass: Class<RAW>,
): OrmLiteBasicDataSource<RAW>(
    typeParameterClass,
    UserDatabaseHelper.getInstance(context)
)
