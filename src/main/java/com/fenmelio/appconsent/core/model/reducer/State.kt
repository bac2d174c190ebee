/*
 * Renders a nullable State as JSON text through the given Json instance, yielding the literal
 * "undefined" for null.
 */
package com.fenmelio.appconsent.core.model.reducer

import com.fenmelio.appconsent.core.model.DataCategoryCore
import com.fenmelio.appconsent.core.model.DataRetentionCore
import kotlinx.serialization.json.Json

internal fun State?.toJson(json: Json): String {
    return if (this == null) {
        "undefined"
    } else {
        json.encodeToString(State.serializer(), this)
    }
}
