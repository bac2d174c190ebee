/*
 * Turns an analytics request into a JSON object holding the instance id, an optional user id,
 * optional user properties, the event list and the ads flag. Events are not written through the
 * passed-in context. They go through a private Gson instance that has
 * RemoteAnalyticsEventSerializer registered, so each event, subclasses included, gets that event
 * layout.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.remote

import com.zalrobex.weplansdk.AnalyticsEvent
import com.zalrobex.weplansdk.AnalyticsRequest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class AnalyticsRequestSerializer: JsonSerializer<AnalyticsRequest> {

    companion object {

        private val gson: Gson = GsonBuilder().registerTypeHierarchyAdapter(
            AnalyticsEvent::class.java,
            RemoteAnalyticsEventSerializer()
        ).create()

        /**
         * Keeps the list's element type at runtime, which erased generics would otherwise lose
         * when the list is handed to toJsonTree.
         */
        private val listType = object: TypeToken<List<AnalyticsEvent>>() {}.type

    }

    override fun serialize(
        src: AnalyticsRequest?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val payload = JsonObject()

        // A null request yields an empty object, {}.
        src?.let {
            payload.addProperty(
                "app_instance_id",
                it.appInstanceId
            )

            it.userId?.let { id ->
                payload.addProperty("user_id", id)
            }

            if (it.userProperties.isNotEmpty()) {
                // Each property becomes name -> {"value": v}, and when two properties share a name
                // the later one replaces the earlier in the object.
                val userPropertiesJson = JsonObject()
                it.userProperties.forEach { property ->
                    val name = property.name
                    val userProperty = JsonObject()
                    userProperty.addProperty(
                        "value",
                        property.value
                    )
                    userPropertiesJson.add(
                        name, userProperty
                    )
                }
                payload.add(
                    "user_properties",
                    userPropertiesJson
                )
            }

            payload.add(
                "events",
                gson.toJsonTree(it.events, listType)
            )

            payload.addProperty(
                "non_personalized_ads",
                it.nonPersonalizedAds
            )
        }

        return payload
    }
}
