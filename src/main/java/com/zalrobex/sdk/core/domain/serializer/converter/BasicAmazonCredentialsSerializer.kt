/*
 * Converts BasicAmazonCredentials to and from a JSON object with key, secret and the expiry date's
 * millis stored under expiresAt. Deserialization builds a private read-only implementation whose
 * fields fall back one by one to AmazonCredentials.Default when a key is absent. A null element or
 * source yields null.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AmazonCredentials
import com.zalrobex.weplansdk.BasicAmazonCredentials
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class BasicAmazonCredentialsSerializer : ItemSerializer<BasicAmazonCredentials> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BasicAmazonCredentials? {
        return json?.let { JsonAmazonCredentials(it as JsonObject) }
    }

    override fun serialize(
        src: BasicAmazonCredentials?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("key", it.getKey())
                addProperty("secret", it.getSecret())
                // The JSON name expiresAt differs from the property expireDate;
                // JsonAmazonCredentials reads the same name, so both must change together.
                addProperty("expiresAt", it.expireDate.millis)
            }
        }
    }

    companion object {
    }

    private class JsonAmazonCredentials(json: JsonObject): BasicAmazonCredentials {

        private val key: String = json["key"]?.asString ?: AmazonCredentials.Default.getKey()
        private val secret: String = json["secret"]?.asString ?: AmazonCredentials.Default.getSecret()
        /**
         * The stored millis are rebuilt into a date, so a value of 1000 is read back as
         * WeplanDate(1000).
         */
        override val expireDate: WeplanDate = json["expiresAt"]?.let {
            WeplanDate(it.asLong)
        } ?: AmazonCredentials.Default.expireDate

        override fun getKey(): String = key

        override fun getSecret(): String = secret
    }
}
