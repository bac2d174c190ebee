/*
 * Holds four boolean consent flags: analytics storage, ad storage, ad user data and ad
 * personalization.
 */
package com.fenmelio.appconsent.core.model.gcm

data class GCMStatus(
  val isAnalyticsStorageGranted: Boolean,
  val isAdStorageGranted: Boolean,
  val isAdUserDataGranted: Boolean,
  val isAdPersonalizationGranted: Boolean
)
