/*
 * Gson TypeToken subclass that keeps the List<CallDimension> element type available at runtime.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.call.record

import com.zalrobex.weplansdk.CallDimension
import com.google.gson.reflect.TypeToken

class CallDimensionSnapshotListType : TypeToken<List<CallDimension>>()
