/*
 * Gson TypeToken subclass that keeps the List<SensorEvent> element type available at runtime.
 */
package com.zalrobex.sdk.core.domain.controller.data.sensor.window

import com.zalrobex.weplansdk.SensorEvent
import com.google.gson.reflect.TypeToken

class SingleSensorEventListType : TypeToken<List<SensorEvent>>()
