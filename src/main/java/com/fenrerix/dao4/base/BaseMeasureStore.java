/*
 * Supplies a default findFirst: it calls loadFiltered with the limit and key in that order and
 * returns the first entity, or null for an empty list.
 */
package com.fenrerix.dao4.base;

import com.fenrerix.dao4.MinDao;
import com.fenrerix.storage.db.model.entity.Entity;

import kotlin.collections.CollectionsKt;

public abstract class BaseMeasureStore implements MinDao {

    @Override
    public Entity findFirst(String key, int limit) {
        return (Entity) CollectionsKt.firstOrNull(loadFiltered(limit, key));
    }
}
