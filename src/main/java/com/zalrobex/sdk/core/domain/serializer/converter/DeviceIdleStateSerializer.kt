/*
 * Converts the device idle state, two booleans for light and deep idle, to and from a JSON object.
 * IdleStateImpl reads each key and uses Default for any that is missing.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.IdleStateInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class DeviceIdleStateSerializer: ItemSerializer<IdleStateInfo> {

    companion object

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): IdleStateInfo? {
        // Parsing happens eagerly in the IdleStateImpl constructor, and a non-object element fails
        // the cast.
        return json?.let { IdleStateImpl(it as JsonObject) }
    }

    override fun serialize(
        src: IdleStateInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Both flags are always written, matching the keys IdleStateImpl reads.
                addProperty("light", src.light)
                addProperty("deep", src.deep)
            }
        }
    }

    private class IdleStateImpl(json: JsonObject) : IdleStateInfo  {
        /**
         * {"light": true} gives light true and deep from Default.deep.
         */
        override val light: Boolean = json.get("light")?.asBoolean ?: Default.light
        override val deep: Boolean = json.get("deep")?.asBoolean ?: Default.deep
    }

}
