/*
 * Base for SDK tables. Each subclass passes only its row class, and the helper always comes from
 * SdkDatabaseHelper.getInstance for the given context.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.OrmLiteBasicDataSource

abstract class SdkDataOrmLiteBasicDataSource<RAW>(
    context: Context,
    typeParameterClass: Class<RAW>
) : OrmLiteBasicDataSource<RAW>(
    typeParameterClass = typeParameterClass,
    helper = SdkDatabaseHelper.getInstance(context)
)
