/*
 * Declares the data access contract for Entity rows: lookups by a long id, an activity value or a
 * string key with an index, counted and bulk deletes, inserts that return row ids, an update and
 * reads capped at the first N rows.
 */
package com.fenrerix.dao4;

import com.fenrerix.data.local.store.entity.Entity;
import com.fenrerix.model.Identifiable;

import java.util.ArrayList;
import java.util.List;

public interface MinDao {
    int countByAccessMakeMeasurement(long j);

    int deleteAllFromList(ArrayList arrayList);

    int deleteByAccessMakeMeasurement(long j);

    int deleteByAccessMakeMeasurementIn(List list);

    Entity findByAccessMakeMeasurement(long j);

    Entity findByKeyAndActivity(String str, long j);

    Entity findByKeyAndIndex(String str, int i);

    List findFirstN(int i);

    List findFirstNWithKey(int i, String str);

    List insertAll(List list);

    long insertAndReturnId(Entity entity);

    long insertAndReturnIdReplace(Entity entity);

    int handleUpdate(Identifiable identifiable);

    Entity findClosestByActivity(long j);

    List findFirstNInTransaction(int i);
}
