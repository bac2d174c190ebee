/*
 * Converts cell connection info objects to and from small JSON objects. The connection info is
 * written as a registered flag, the numeric connection status and the date as epoch milliseconds.
 * Reading wraps the object in a private implementation. That implementation falls back to false,
 * CellConnectionStatus.Unknown and WeplanDate(0L) when keys are missing. Null input gives null
 * output in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellConnectionStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CellConnectionInfoSerializer : ItemSerializer<CellConnectionInfo> {

    companion object {
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellConnectionInfo? {
        // A non-object element makes the cast throw ClassCastException.
        return json?.let { ConnectionInfoData(it as JsonObject) }
    }

    override fun serialize(
        src: CellConnectionInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        src ?: return null

        return JsonObject().apply {
            addProperty("registered", src.isRegistered)
            // The status is stored as its numeric value and mapped back through
            // CellConnectionStatus.get when read.
            addProperty("connectionStatus", src.connectionStatus.value)
            addProperty("timestamp", src.date.millis)
        }
    }

    private class ConnectionInfoData(json: JsonObject) : CellConnectionInfo {
        override val isRegistered: Boolean = json.get("registered")?.asBoolean ?: false
        override val connectionStatus: CellConnectionStatus = json.get("connectionStatus")?.asInt?.let {
            CellConnectionStatus.get(it)
        } ?: CellConnectionStatus.Unknown
        /**
         * A missing timestamp gives WeplanDate(0L), which is epoch millisecond 0.
         */
        override val date: WeplanDate = json.get("timestamp")?.asLong?.let {
            WeplanDate(it)
        } ?: WeplanDate(0L)
    }
}
