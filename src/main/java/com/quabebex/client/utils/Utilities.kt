/*
 * Gathers optional network details and uploads serialized sensor data over HTTP. On API 30 and
 * above, both getters check READ_PHONE_STATE at runtime and return null with a debug log when it
 * is missing. The override lookup also needs a registered LTE cell and non-null registration data,
 * so registration info is fetched first and passed in. serializeSensorData produces the JSON
 * string that postSensorData sends asynchronously, reporting results through its callbacks.
 */
package com.quabebex.client.utils

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.quabebex.client.datacollectors.collectNetworkRegistrationInfo
import com.quabebex.client.datacollectors.determineNetworkOverride
import com.quabebex.client.models.CustomCellInfo
import com.quabebex.client.models.NetworkRegistrationData
import com.quabebex.client.models.SensorData
import java.io.IOException
import java.util.UUID
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

@RequiresApi(Build.VERSION_CODES.R)
fun getNetworkOverrideInfoIfPossible(
    context: Context,
    cellInfo: List<CustomCellInfo>,
    networkRegistrationInfo: NetworkRegistrationData?
): String? {
    // The if/else yields a log message for each failure branch. The success path exits early
    // through return, so failureMessage is only reached when no override is computed.
    val failureMessage = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
        val hasRegisteredLte = cellInfo.any { it is CustomCellInfo.Lte && it.IsRegistered }
        if (hasRegisteredLte && networkRegistrationInfo != null) {
            return determineNetworkOverride(cellInfo, networkRegistrationInfo)
        } else {
            "No registered LTE cells or network registration info is null"
        }
    } else {
        "Permission READ_PHONE_STATE not granted"
    }
    Log.d("TgSdkMeasurementManager", failureMessage)
    return null
}

@RequiresApi(Build.VERSION_CODES.R)
fun getNetworkRegistrationInfoIfPossible(context: Context): NetworkRegistrationData? {
    return if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
        collectNetworkRegistrationInfo(context)
    } else {
        Log.d("TgSdkMeasurementManager", "getNetworkRegistrationInfoIfPossible returned null")
        null
    }
}

fun serializeSensorData(sensorData: SensorData): String {
    return Json.encodeToString(SensorData.serializer(), sensorData)
}

fun postSensorData(
    serializedData: String,
    successCallback: (String) -> Unit,
    errorCallback: (Exception) -> Unit
) {
    val client = OkHttpClient()
    val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
    val body = serializedData.toRequestBody(mediaType)
    // A fresh random UUID is sent in the Tg-Sdk-Head header on every request. It is separate from
    // the persisted installation ID.
    val uuid = UUID.randomUUID().toString()
    val request = Request.Builder()
        .url("https://data.sdk-vendor.example/ingest/v1/sdk/measurement")
        .header("Tg-Sdk-Head", uuid)
        .post(body)
        .build()

    // enqueue returns at once. Both callbacks run later on an OkHttp worker thread rather than the
    // caller's thread.
    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            val failureMessage = "Error posting sensor data: ${e.localizedMessage}"
            Log.e("TgSdkMeasurementManager", failureMessage)
            // The underlying IOException is kept as the cause of the one handed to errorCallback.
            errorCallback(IOException("Error posting sensor data", e))
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response after the body is read in either branch.
            response.use {
                if (!response.isSuccessful) {
                    // For a non-2xx status, the body text is logged and also embedded in the
                    // exception message.
                    val errorMessage = "Failed Response: ${response.body?.string()}"
                    Log.e("TgSdkMeasurementManager", errorMessage)
                    errorCallback(IOException("Unexpected code $response with error $errorMessage"))
                } else {
                    // A null body is reported as success with the literal text "No data returned".
                    val responseBody = response.body?.string() ?: "No data returned"
                    successCallback(responseBody)
                }
            }
        }
    })
}
