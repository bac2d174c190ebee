/*
 * Wraps a Gson instance that converts one class T, built on first use, to and from JSON. The
 * instance reads and writes only fields marked for exposure and applies any custom adapter
 * supplied for that class. Single-item calls let Gson exceptions propagate, while list
 * deserialization logs the failure and returns an empty list.
 */
package com.zalrobex.sdk.core.domain.serializer

import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ItemSerializerProvider
import com.zalrobex.weplansdk.Serializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class GsonSerializer<T>(
    private val clazz: Class<T>
) : Serializer<T> {
    /**
     * The provider lookup runs once, on first use. The adapter is registered for the type
     * hierarchy, so subtypes of the class go through it too.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .also { builder ->
                // Registers the custom serializer for the class, if one exists
                ItemSerializerProvider.getItemSerializer(clazz)?.let { serializer ->
                    builder.registerTypeHierarchyAdapter(clazz, serializer)
                }
            }
            .create()
    }

    override fun deserialize(json: String): T {
        return gson.fromJson(json, clazz)
    }

    override fun deserializeList(json: String, typeToken: TypeToken<List<T>>): List<T> {
        return try {
            gson.fromJson<List<T>>(json, typeToken.type)
        } catch (e: Exception) {
            object : TypeToken<T>() {}.let { type ->
                Logger.error(e, "Error deserializing ${type.type}")
            }

            arrayListOf<T>()
        }
    }

    override fun serialize(data: T): String {
        return gson.toJson(data, clazz)
    }

    override fun serializeList(list: List<T>, typeToken: TypeToken<List<T>>): String {
        return gson.toJson(list, typeToken.type)
    }
}
