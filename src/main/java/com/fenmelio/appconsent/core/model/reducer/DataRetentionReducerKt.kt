/*
 * Builds a DataRetentionCore from a DataRetentionReducer by handing over its stdRetention,
 * purposes and specialPurposes as they are.
 */
package com.fenmelio.appconsent.core.model.reducer

import com.fenmelio.appconsent.core.model.DataRetentionCore

internal fun DataRetentionReducer.toCore(): DataRetentionCore {
  return DataRetentionCore(
    stdRetention = stdRetention,
    purposes = purposes,
    specialPurposes = specialPurposes
  )
}
