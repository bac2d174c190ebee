/*
 * Maps the library's consent response onto the local GCMStatus value.
 */
package com.fenmelio.appconsent.core.model.gcm

import io.sfbx.appconsent.core.gcm.modal.GCMConsentResponse

/**
 * Each flag is copied under the same name, with nothing derived or defaulted.
 */
internal fun GCMConsentResponse.convertTo() = GCMStatus(
  isAnalyticsStorageGranted = isAnalyticsStorageGranted,
  isAdStorageGranted = isAdStorageGranted,
  isAdUserDataGranted = isAdUserDataGranted,
  isAdPersonalizationGranted = isAdPersonalizationGranted
)
