/*
 * Gson TypeToken that keeps the generic list type at runtime.
 */
package com.zalrobex.sdk.core.repository.alarm.log

import com.google.gson.reflect.TypeToken

internal class AlarmListTypeToken : TypeToken<List<Any>>()
