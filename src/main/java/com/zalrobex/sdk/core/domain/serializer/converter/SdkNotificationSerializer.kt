/*
 * Turns notification settings (icon resource id, title and body) into a Gson JSON object and back.
 * Deserializing fills each absent key with a default, so a partial or even empty object still
 * produces a complete notification.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import android.annotation.SuppressLint
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class SdkNotificationSerializer : ItemSerializer<SdkNotificationInfo> {
    override fun serialize(
        src: SdkNotificationInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? = src?.let {
        JsonObject().apply {
            it.iconResourceId.run {
                addProperty("iconResourceId", this)
            }

            it.title.run {
                addProperty("title", this)
            }

            it.body.run {
                addProperty("body", this)
            }
        }
    }

    /**
     * Only a JsonObject is accepted, so other element kinds fail the cast, and a null element
     * returns null.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SdkNotificationInfo? = json?.let { DeserializedSdkNotificationInfo(it as JsonObject) }

    @SuppressLint("NewApi")
    private class DeserializedSdkNotificationInfo(jsonObject: JsonObject) : SdkNotificationInfo {
        /**
         * A missing key gives the bundled white logo drawable id.
         */
        override val iconResourceId: Int = jsonObject["iconResourceId"]?.asInt
            ?: R.drawable.sdk_notification_white_logo
        /**
         * Title and body fall back independently to the matching field of
         * SdkNotificationInfo.defaultInfo, so an object holding only a title keeps that title and
         * gets the default body.
         */
        override val title: String = jsonObject["title"]?.asString
            ?: SdkNotificationInfo.defaultInfo.title
        override val body: String = jsonObject["body"]?.asString
            ?: SdkNotificationInfo.defaultInfo.body
    }
}
