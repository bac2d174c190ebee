/*
 * Converts a connectivity record made of a transport type, capabilities and link properties to and
 * from JSON. The transport is stored as its integer value. The two nested objects are handed to a
 * Gson built once by GsonFactory from a list of the two nested types. Reading tolerates missing
 * keys by substituting Unknown or the Default objects. Writing leaves out link properties when
 * they are empty, so such records read back as LinkProperties.Default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectivityInfo
import com.zalrobex.weplansdk.ConnectivityInfo.ConnectivityCapabilities
import com.zalrobex.weplansdk.ConnectivityInfo.LinkProperties
import com.zalrobex.weplansdk.TransportType
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class DataConnectivityInfoSerializer: ItemSerializer<ConnectivityInfo> {

    companion object {
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(
                    ConnectivityCapabilities::class.java,
                    LinkProperties::class.java
                )
            )
        }

        private val Companion.gson: Gson
            get() = gsonLazy.value

    }

    private class ConnectivityInfoImpl(json: JsonObject): ConnectivityInfo {
        /**
         * The elvis covers both a missing key and a null returned by fromValue, because let
         * returns that call's result.
         */
        override val transport: TransportType = json.get("transport")?.let {
            TransportType.fromValue(it.asInt)
        } ?: TransportType.Unknown

        override val capabilities: ConnectivityCapabilities = if (json.has("capabilities")) {
            // Parsed with the companion Gson rather than the incoming context, so nested decoding
            // depends on how GsonFactory set up that instance.
            Companion.gson.fromJson(json.get("capabilities"), ConnectivityCapabilities::class.java)
        } else {
            ConnectivityCapabilities.Default
        }

        override val linkProperties: LinkProperties = if (json.has("linkProperties")) {
            Companion.gson.fromJson(json.get("linkProperties"), LinkProperties::class.java)
        } else {
            LinkProperties.Default
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ConnectivityInfo? {
        // A non-object element makes this cast throw ClassCastException.
        return json?.let { ConnectivityInfoImpl(it as JsonObject) }
    }

    override fun serialize(
        src: ConnectivityInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        if (src == null) {
            return null
        }

        return  JsonObject().apply {
            addProperty("transport", src.transport.value)

            // Written unconditionally, unlike the link properties below.
            add("capabilities", Companion.gson.toJsonTree(src.capabilities, ConnectivityCapabilities::class.java))

            val linkProperties = src.linkProperties

            // An empty value adds no key, and ConnectivityInfoImpl then yields
            // LinkProperties.Default for it.
            if (!linkProperties.isEmpty()) {
                add("linkProperties", Companion.gson.toJsonTree(linkProperties, LinkProperties::class.java))
            }
        }
    }

}
