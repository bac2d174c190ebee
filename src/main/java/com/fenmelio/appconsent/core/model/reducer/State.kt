package com.fenmelio.appconsent.core.model.reducer

import com.fenmelio.appconsent.core.model.DataCategoryCore
import com.fenmelio.appconsent.core.model.DataRetentionCore
import kotlinx.serialization.json.Json

internal fun DataRetentionReducer.toCore(): DataRetentionCore = DataRetentionCore(
    stdRetention = stdRetention,
    purposes = purposes,
    specialPurposes = specialPurposes,
)

/**
 * A null state yields the literal text "undefined" rather than JSON null, so callers always get a
 * string back.
 */
internal fun State?.toJson(json: Json): String {
    return if (this == null) {
        "undefined"
    } else {
        json.encodeToString(State.serializer(), this)
    }
}

internal fun DataCategoryReducer.toCore(): DataCategoryCore = DataCategoryCore(
    id = id,
    name = name,
)

/**
 * The package has its own VendorUrl, so the core type is fully qualified to tell the two apart.
 */
internal fun VendorUrl.toCore(): com.fenmelio.appconsent.core.model.VendorUrl = com.fenmelio.appconsent.core.model.VendorUrl(
    privacy = privacy,
    legIntClaim = legIntClaim,
)
