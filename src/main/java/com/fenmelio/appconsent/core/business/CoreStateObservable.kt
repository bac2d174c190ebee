/*
 * Property delegate that notifies the core's listeners after every assignment of the State, even
 * when the new value equals the old one.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.listener.AppConsentLocationListener
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.util.geolocationSet

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CoreStateObservable(initialValue: State, val core: AbstractCore) : ObservableProperty<State>(initialValue) {
  override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
    val geolocationSet = newValue.geolocationSet()
    // Location listeners are called only when geolocation is set, so onResult always receives
    // true.
    if (geolocationSet) {
      core.mLocationListeners.forEach { it.onResult(geolocationSet) }
    }
    // Notice listeners fire on every assignment, whether or not geolocation is set.
    core.mNoticeListeners.forEach { it.onConsentGiven() }
  }
}
