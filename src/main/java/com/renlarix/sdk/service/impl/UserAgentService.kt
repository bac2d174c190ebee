/*
 * Fetches the WebView user agent in a flow marked for Schedulers.IO, substitutes an empty string
 * on failure, and collects on Schedulers.MAIN. The collect step stores the value and then reports
 * completion, and resetImpl clears it.
 */
package com.renlarix.sdk.service.impl

import com.renlarix.sdk.AppLifecycleHelper
import com.renlarix.sdk.Utils
import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.exception.SuccessResult
import com.renlarix.sdk.rx.FlowCollector
import com.renlarix.sdk.rx.catchElse
import com.renlarix.sdk.rx.collectResult
import com.renlarix.sdk.rx.emitOn
import com.renlarix.sdk.rx.flow
import com.renlarix.sdk.rx.runOn
import com.renlarix.sdk.service.RenlaRixService

object UserAgentService : RenlaRixService() {
    @JvmStatic
    var userAgent: String = ""
        private set

    override fun initServiceImpl(completeAction: (RenlaRixService, Boolean) -> Unit) {
        flow<String> { collector: FlowCollector<String> ->
            val context = AppLifecycleHelper.globalContext
            // A null user agent becomes "", so an empty value can mean it was missing or the fetch
            // failed.
            val value = SuccessResult(Utils.getWebViewUserAgent(context) ?: "")
            collector.emit(value)
        }
            .emitOn(Schedulers.IO)
            // On failure fall back to an empty user agent
            .catchElse { SuccessResult("") }
            .runOn(Schedulers.MAIN)
            .collectResult { result: String ->
                userAgent = result
                // The flag passed here is always true, and the value is stored before the callback
                // runs.
                completeAction(this@UserAgentService, true)
            }
    }

    override fun resetImpl() {
        userAgent = ""
    }
}
