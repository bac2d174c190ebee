/*
 * Tracks activity and configuration events for an ActivityProviderImpl. Each resume records the
 * activity as the current one and publishes it, while pause and destroy clear it only when they
 * concern that same activity. Every resume, pause, destroy or configuration change is also pushed
 * to the holder's state flow as a State. Activities are held only through WeakReference, so
 * tracking does not keep them alive.
 */
package com.appodeal.ads.context

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.context.ActivityProvider
import java.lang.ref.WeakReference

internal class ActivityLifecycleTracker(
    private val holder: ActivityProviderImpl,
) : Application.ActivityLifecycleCallbacks, ComponentCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        logInternal("ActivityProvider", "onActivityResumed: $activity")
        val activityRef = WeakReference(activity)
        holder.resumedActivityRef = activityRef
        // tryEmit is used because lifecycle callbacks cannot suspend; its result is not checked.
        holder.resumedActivityFlow.tryEmit(activityRef)
        holder.stateFlow.tryEmit(ActivityProvider.State.Resumed(activityRef))
    }

    override fun onActivityPaused(activity: Activity) {
        logInternal("ActivityProvider", "onActivityPaused: $activity")
        // Comparing with the stored activity keeps a late pause of an older activity from clearing
        // one that has already resumed; a null reference is emitted before the field is cleared.
        if (holder.resumedActivityRef?.get() == activity) {
            holder.resumedActivityFlow.tryEmit(WeakReference(null))
            holder.resumedActivityRef = null
        }
        holder.stateFlow.tryEmit(ActivityProvider.State.Paused(WeakReference(activity)))
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        logInternal("ActivityProvider", "onActivityDestroyed: $activity")
        // Same guard as in pause, so destroying an activity that is not the current one leaves the
        // resumed reference intact.
        if (holder.resumedActivityRef?.get() == activity) {
            holder.resumedActivityFlow.tryEmit(WeakReference(null))
            holder.resumedActivityRef = null
        }
        holder.stateFlow.tryEmit(ActivityProvider.State.Destroyed(WeakReference(activity)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        holder.stateFlow.tryEmit(ActivityProvider.State.ConfigurationChanged(newConfig))
    }

    override fun onLowMemory() = Unit
}
