/*
 * Converts a DataCategoryReducer into two other shapes, the core model and the proto mapper, each
 * given only its id and name.
 */
package com.fenmelio.appconsent.core.model.reducer

import com.fenmelio.appconsent.core.model.DataCategoryCore
import com.fenmelio.appconsent.core.model.api.proto.DataCategoryProtoMapper

internal fun DataCategoryReducer.toCore(): DataCategoryCore {
  return DataCategoryCore(
    id = id,
    name = name
  )
}

internal fun DataCategoryReducer.toMapper(): DataCategoryProtoMapper {
  return DataCategoryProtoMapper(
    id = id,
    name = name
  )
}
