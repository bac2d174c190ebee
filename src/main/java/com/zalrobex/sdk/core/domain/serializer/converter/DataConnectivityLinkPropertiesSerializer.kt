/*
 * Converts link properties to and from a flat JSON object: an interface name, two string address
 * lists, a domains string and an MTU. LinkPropertiesImpl reads each key in its constructor and
 * uses the matching Default value when the key is absent. Serialize writes all five keys every
 * time. Both address lists share one List<String> type token and an eagerly created plain Gson.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectivityInfo.LinkProperties
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class DataConnectivityLinkPropertiesSerializer: ItemSerializer<LinkProperties> {

    companion object {
        /**
         * Created together with the companion, unlike the lazily built instances in the other
         * converters here.
         */
        private val gson: Gson = GsonBuilder().create()

        private val addressListType: Type = object: TypeToken<List<String>?>() {}.type
    }

    private class LinkPropertiesImpl(json: JsonObject): LinkProperties  {
        override val interfaceName: String = json.get("interfaceName")?.asString ?: Default.interfaceName
        /**
         * A present key whose value is not an array makes asJsonArray throw instead of falling
         * back to the default.
         */
        override val linkAddressList: List<String> = json.get("linkAddressList")?.asJsonArray?.let {
            gson.fromJson<List<String>>(it, addressListType)
        } ?: Default.linkAddressList

        override val dnsAddressList: List<String> = json.get("dnsAddressList")?.asJsonArray?.let {
            gson.fromJson<List<String>>(it, addressListType)
        } ?: Default.dnsAddressList

        override val domains: String = json.get("domains")?.asString ?: Default.domains
        /**
         * A missing key yields Default.mtu, while a non-numeric string value makes asInt throw
         * NumberFormatException.
         */
        override val mtu: Int = json.get("mtu")?.asInt ?: Default.mtu
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LinkProperties? {
        // Non-object elements fail this cast with ClassCastException.
        return json?.let { LinkPropertiesImpl(it as JsonObject) }
    }

    override fun serialize(
        src: LinkProperties?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("interfaceName", src.interfaceName)
                add("linkAddressList", gson.toJsonTree(src.linkAddressList, addressListType))
                add("dnsAddressList", gson.toJsonTree(src.dnsAddressList, addressListType))
                addProperty("domains", src.domains)
                addProperty("mtu", src.mtu)
            }
        }
    }


}
