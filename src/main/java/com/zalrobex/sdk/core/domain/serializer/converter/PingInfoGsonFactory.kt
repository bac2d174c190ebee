/*
 * Each invoke call builds a new Gson through GsonFactory.create, passing the PingPacket, PingRtt,
 * PingJitter and PingRecord classes. Because the object is a () -> Gson, it can serve as a Gson
 * supplier, for example with lazy.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.PingInfo
import com.google.gson.Gson

internal object PingInfoGsonFactory : () -> Gson {
    override fun invoke(): Gson =
        GsonFactory.create(
            listOf(
                PingInfo.PingResult.PingPacket::class.java,
                PingInfo.PingResult.PingRtt::class.java,
                PingInfo.PingResult.PingJitter::class.java,
                PingInfo.PingRecord::class.java
            )
        )
}
