/*
 * Exposes a weakly held activity, returning it only while it is still referenced, not destroyed,
 * and the holder is not disabled.
 */
package com.appodeal.ads.context

import android.app.Activity
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import java.lang.ref.WeakReference

internal class AutoOnResumeActivityHolder(contextProvider: ContextProviderImpl) {

    private val contextProvider: ContextProvider = contextProvider

    private var activityRef: WeakReference<Activity?>? = null

    /**
     * When set, [activity] always returns null.
     */
    var disabled = false

    val activity: Activity?
        get() {
            // Each read logs the result, including null when the reference is empty, collected,
            // destroyed or disabled.
            return activityRef?.get()
                ?.takeIf { it.isDestroyed.not() && disabled.not() }
                .also { logInternal("AutoOnResumeActivityHolder", "Retrieving provided activity: $it") }
        }
}
