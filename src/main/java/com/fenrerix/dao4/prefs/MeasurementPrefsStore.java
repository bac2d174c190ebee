/*
 * Maps MeasureRecord entities to JSON strings in SharedPreferences, keyed by the decimal text of
 * each record's accessMakeMeasurement id. saveRecord writes and commits one entry, and parseRecord
 * turns a stored string back into a record. The MinDao methods build on these two. save always
 * writes, while both resolve methods write only when no entry exists. loadBatch, loadFiltered and
 * findFirst all read through loadRecent. The prefs field has no constructor assigning it, so it
 * must be set before any call other than parseRecord.
 */
package com.fenrerix.dao4.prefs;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrerix.stubs.MeasureRecord;
import com.fenrerix.dao4.MinDao;
import com.fenrerix.storage.db.model.entity.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

/**
 * MinDao that persists measurement records as JSON in app SharedPreferences.
 */
public final class MeasurementPrefsStore implements MinDao {
    /**
     * Keys are record ids as decimal strings, and each value is the JSON text produced by
     * saveRecord.
     */
    public SharedPreferences prefs;

    public static MeasureRecord parseRecord(String raw) {
        // All seven keys must be present: a missing key makes get return null and the getter call
        // then throws, and JSON that is not an object fails here.
        JsonObject obj = JsonParser.parseString(raw).getAsJsonObject();
        // For example, access_make_measurement 0 with sdk_controls 7 gives a record whose id is 7.
        long id = obj.get("access_make_measurement").getAsLong();
        long exitStatus = obj.get("exit_status").getAsLong();
        int sdkControls = obj.get("sdk_controls").getAsInt();
        int publisherCountryCode = obj.get("publisher_country_code").getAsInt();
        long segmentType = obj.get("segment_type").getAsLong();
        String continuation = obj.get("continuation").getAsString();
        String clientInteract = obj.get("client_interact").getAsString();
        // A non-positive stored id falls back to the sdk_controls value.
        return new MeasureRecord(
                id > 0 ? id : (long) sdkControls,
                exitStatus,
                segmentType,
                sdkControls,
                publisherCountryCode,
                continuation,
                clientInteract
        );
    }

    /**
     * Serializes all seven fields and stores them under the id's text, replacing any entry with
     * that key, then returns the id; for example, id 42 is stored under "42".
     */
    public long saveRecord(MeasureRecord record) {
        JsonObject obj = new JsonObject();
        obj.addProperty("access_make_measurement", Long.valueOf(record.accessMakeMeasurement));
        obj.addProperty("exit_status", Long.valueOf(record.exitStatus));
        obj.addProperty("sdk_controls", Integer.valueOf(record.sdkControls));
        obj.addProperty("publisher_country_code", Integer.valueOf(record.publisherCountryCode));
        obj.addProperty("segment_type", Long.valueOf(record.segmentType));
        obj.addProperty("continuation", record.continuation);
        obj.addProperty("client_interact", record.clientInteract);
        String raw = obj.toString();
        SharedPreferences sharedPreferences = this.prefs;
        // commit writes synchronously and its boolean result is ignored, so the id is returned
        // even if the write failed.
        sharedPreferences.edit().putString(String.valueOf(record.accessMakeMeasurement), raw).commit();
        return record.accessMakeMeasurement;
    }

    /**
     * Reads the records stored under the keys 1 to 5; the argument is not used.
     */
    @Override
    public List loadRecent(int limit) {
        List out = new ArrayList();
        // IntRange is inclusive, so keys "1" to "5" are read in ascending order; absent keys are
        // skipped, giving zero to five records.
        Iterator iterator = new IntRange(1, 5).iterator();
        while (iterator.hasNext()) {
            int i = ((IntIterator) iterator).nextInt();
            SharedPreferences sharedPreferences = this.prefs;
            // Converting to long first makes the key text match what saveRecord writes; for
            // example, 3 becomes "3".
            String str = sharedPreferences.getString(String.valueOf((long) i), null);
            if (str != null) {
                out.add(parseRecord(str));
            }
        }
        return out;
    }

    @Override
    public long save(Entity entity) {
        // Throws ClassCastException for any entity that is not a MeasureRecord.
        MeasureRecord item = (MeasureRecord) entity;
        return saveRecord(item);
    }

    @Override
    public long resolveId(Entity item) {
        MeasureRecord record = (MeasureRecord) item;
        long id = record.accessMakeMeasurement;
        String key = String.valueOf(id);
        SharedPreferences sharedPreferences = this.prefs;
        String stored = sharedPreferences.getString(key, null);
        // parseRecord never returns null, so this is true exactly when nothing is stored for the
        // id. An existing entry is left as it is, even if its content differs.
        if ((stored != null ? parseRecord(stored) : null) == null) {
            return saveRecord(record);
        }
        return id;
    }

    @Override
    public List loadBatch(int limit) {
        // Delegates to loadRecent, so the limit has no effect here either.
        return loadRecent(limit);
    }

    @Override
    public List loadFiltered(int limit, String key) {
        // Both the key and the limit are dropped, so the result matches loadRecent.
        return loadRecent(1);
    }

    @Override
    public Entity findFirst(String key, int limit) {
        // Returns the record under the lowest present key from 1 to 5, or null when none is
        // stored.
        return (Entity) CollectionsKt.firstOrNull(loadRecent(1));
    }

    @Override
    public int countItems(ArrayList items) {
        return 0;
    }

    @Override
    public int indexOfId(long id) {
        return -1;
    }

    @Override
    public Entity findById(long id) {
        return null;
    }

    @Override
    public int countById(long id) {
        return 0;
    }

    @Override
    public Entity findByKey(String key, long id) {
        return null;
    }

    @Override
    public List resolveIds(List items) {
        List ids = new ArrayList();
        // Each element must be a MeasureRecord. Items use resolveId's write-if-absent rule in
        // order, giving one id per item in input order. A repeated id is written once, because the
        // later copy finds the earlier one stored.
        for (MeasureRecord record : (List<MeasureRecord>) items) {
            long id = record.accessMakeMeasurement;
            String key = String.valueOf(id);
            SharedPreferences sharedPreferences = this.prefs;
            MeasureRecord existing = null;
            String stored = sharedPreferences.getString(key, null);
            if (stored != null) {
                existing = parseRecord(stored);
            }
            if (existing == null) {
                id = saveRecord(record);
            }
            ids.add(Long.valueOf(id));
        }
        return ids;
    }
}
