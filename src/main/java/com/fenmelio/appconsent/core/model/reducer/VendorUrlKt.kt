/*
 * Maps a VendorUrl to the core VendorUrl, which is imported as VendorUrlCore because both types
 * share one simple name.
 */
package com.fenmelio.appconsent.core.model.reducer

import com.fenmelio.appconsent.core.model.VendorUrl as VendorUrlCore

internal fun VendorUrl.toCore(): VendorUrlCore = VendorUrlCore(
  privacy = privacy,
  legIntClaim = legIntClaim
)
