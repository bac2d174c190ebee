/*
 * Stores consent records in SharedPreferences as one JSON string per record, keyed by the decimal
 * form of the record id. saveRecordInternal serialises a ConsentPayload into a JsonObject, and
 * readRecord parses it back. Both use the same field names, looked up through the paired source's
 * cached store, so the two must stay in step. listRecords gathers the preference keys, decoding
 * them first when prefs is an EncryptedPrefs, and reads up to a given count of them. Position and
 * id queries are not supported.
 */
package com.fenrerix.dao4;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrerix.dao3.ConsentPayload;
import com.fenrerix.dao3.UserKeys;
import com.fenrerix.dao3.secure.prefs.EncryptedPrefs;
import com.fenrerix.f.settings.PairedRecordSource;
import com.fenrerix.model.data.record.entity.Entity;
import com.fenrerix.storage.platform.names.PlatformNames;
import com.fenrerix.crash.CacheLookup;
import com.fenrerix.crash.LockedCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * prefs is never assigned in this class, so it must be set before any read or write. readRecord
 * and saveRecordInternal cast this to PairedRecordSource, so subclasses must be one.
 */
public abstract class RecordStore implements MinDao {
    public SharedPreferences prefs;

    /**
     * The five lookups by position, by id, or by key and value are unsupported and always throw
     * UnsupportedOperationException.
     */
    @Override
    public final int getAt(long j) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Entity findById(long j) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Entity findByKeyAndInt(String key, int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Entity findByKeyAndLong(String key, long value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List findByIntAndKey(int value, String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List listRecords(int i) {
        SharedPreferences prefs = this.prefs;
        Set keySet;
        if (prefs instanceof EncryptedPrefs) {
            // Stored keys of an EncryptedPrefs are mapped through its key codec first.
            EncryptedPrefs encryptedPrefs = (EncryptedPrefs) prefs;
            // Keys are taken from the delegate in their stored form. Each one is decoded with the
            // lazily held cipher key before use.
            Iterable storedKeys = CollectionsKt.toSet(encryptedPrefs.delegate.getAll().keySet());
            ArrayList decodedKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(storedKeys, 10));
            for (String storedKey : (Iterable<String>) storedKeys) {
                decodedKeys.add(encryptedPrefs.keyCodec.decode((String) encryptedPrefs.cipherKey.getValue(), storedKey));
            }
            keySet = CollectionsKt.toSet(decodedKeys);
        } else {
            keySet = CollectionsKt.toSet(prefs.getAll().keySet());
        }
        ArrayList locationRecord = new ArrayList();
        // This takes the first i keys in the set's iteration order, which follows the map returned
        // by getAll. An i of 0 gives an empty list. A key for which getString returns null is
        // skipped, so fewer than i records may come back.
        for (String key : (Iterable<String>) CollectionsKt.take(keySet, i)) {
            ConsentPayload consentPayload = readRecord(key);
            if (consentPayload != null) {
                locationRecord.add(consentPayload);
            }
        }
        return locationRecord;
    }

    @Override
    public final long getIdFor(Entity record) {
        // getIdFor inserts only when no record is stored under that id, while saveRecord always
        // overwrites. Both return an id.
        return saveRecordInternal(record, false);
    }

    @Override
    public final long saveRecord(Entity record) {
        return saveRecordInternal(record, true);
    }

    public final ConsentPayload readRecord(String str) {
        String string = prefs.getString(str, null);
        ConsentPayload consentPayload = null;
        if (string != null) {
            PairedRecordSource pairedRecordSource = (PairedRecordSource) this;
            JsonObject jsonObject = JsonParser.parseString(string).getAsJsonObject();
            LockedCache store = pairedRecordSource.store;
            String str2 = CacheLookup.lookupCached("type_conversion", store);
            // The four numeric fields are required. Gson's get returns null for a missing member,
            // so a record lacking one throws instead of returning null.
            int value2 = jsonObject.get(CacheLookup.lookupCached("sdk_controls", store)).getAsInt();
            int value4 = jsonObject.get(CacheLookup.lookupCached("publisher_country_code", store)).getAsInt();
            long value6 = jsonObject.get(CacheLookup.lookupCached("object_oriented", store)).getAsLong();
            long value8 = jsonObject.get(CacheLookup.lookupCached("activity", store)).getAsLong();
            // An optional field gives null both when the member is absent and when it holds JSON
            // null. This matches saving, which omits null fields.
            JsonElement typeConv = (!jsonObject.has(str2) || (jsonObject.get(str2) instanceof JsonNull)) ? null : jsonObject.get(str2);
            Integer asInt = typeConv != null ? Integer.valueOf(typeConv.getAsInt()) : null;
            String alpha = PlatformNames.alpha;
            String beta = PlatformNames.beta;
            String gamma = PlatformNames.gamma;
            String delta = PlatformNames.delta;
            String epsilon = PlatformNames.epsilon;
            // The platform key is assembled from shared fragments.
            String platformKey = alpha + beta + gamma + alpha + delta + epsilon + PlatformNames.zeta + beta + PlatformNames.eta + epsilon + gamma + delta + PlatformNames.theta + PlatformNames.iota;
            // The same concatenation is used when saving, so the two must change together or
            // stored platform values are read back as null.
            JsonElement pcodeJson = (!jsonObject.has(platformKey) || (jsonObject.get(platformKey) instanceof JsonNull)) ? null : jsonObject.get(platformKey);
            String string2 = pcodeJson != null ? pcodeJson.getAsString() : null;
            String consentKey = UserKeys.consentKey();
            JsonElement consentString = (!jsonObject.has(consentKey) || (jsonObject.get(consentKey) instanceof JsonNull)) ? null : jsonObject.get(consentKey);
            String consentValue = null;
            if (consentString != null) {
                consentValue = consentString.getAsString();
            }
            consentPayload = new ConsentPayload(value2, value4, value6, value8, asInt, string2, consentValue);
        }
        return consentPayload;
    }

    @Override
    public final List saveAll(List records) {
        ArrayList locationRecordList = new ArrayList(CollectionsKt.collectionSizeOrDefault(records, 10));
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            // This saves without overwriting. The returned list holds, in input order, either each
            // new record's id or the id already stored under that key. An empty input gives an
            // empty list.
            locationRecordList.add(Long.valueOf(saveRecordInternal((Entity) iterator.next(), false)));
        }
        return locationRecordList;
    }

    public final long saveRecordInternal(Entity record, boolean overwrite) {
        long j;
        // The preference key is the id's decimal string; for example, id 42 is stored under "42".
        ConsentPayload existingRecord = readRecord(String.valueOf(record.getId()));
        // Example: if "42" is already stored and overwrite is false, nothing is written and the
        // stored record's id is returned. If overwrite is true, the whole JSON string is replaced,
        // so any optional field that is now null disappears.
        if (existingRecord == null || overwrite) {
            SharedPreferences.Editor edit = prefs.edit();
            String prefKey = String.valueOf(record.getId());
            ConsentPayload consentPayload = (ConsentPayload) record;
            PairedRecordSource pairedRecordSource = (PairedRecordSource) this;
            LockedCache store = pairedRecordSource.store;
            JsonObject jsonObjectResult = new JsonObject();
            jsonObjectResult.addProperty(CacheLookup.lookupCached("sdk_controls", store), Integer.valueOf(consentPayload.id));
            jsonObjectResult.addProperty(CacheLookup.lookupCached("publisher_country_code", store), Integer.valueOf(consentPayload.publisherCountryCode));
            jsonObjectResult.addProperty(CacheLookup.lookupCached("object_oriented", store), Long.valueOf(consentPayload.objectOriented));
            jsonObjectResult.addProperty(CacheLookup.lookupCached("activity", store), Long.valueOf(consentPayload.activity));
            if (consentPayload.typeConversion != null) {
                jsonObjectResult.addProperty(CacheLookup.lookupCached("type_conversion", store), consentPayload.typeConversion);
            }
            if (consentPayload.platformValue != null) {
                String alpha = PlatformNames.alpha;
                String beta = PlatformNames.beta;
                String gamma = PlatformNames.gamma;
                String delta = PlatformNames.delta;
                String epsilon = PlatformNames.epsilon;
                jsonObjectResult.addProperty(alpha + beta + gamma + alpha + delta + epsilon + PlatformNames.zeta + beta + PlatformNames.eta + epsilon + gamma + delta + PlatformNames.theta + PlatformNames.iota, consentPayload.platformValue);
            }
            if (consentPayload.consentValue != null) {
                jsonObjectResult.addProperty(UserKeys.consentKey(), consentPayload.consentValue);
            }
            // commit writes to storage synchronously on the calling thread before the id is
            // returned.
            edit.putString(prefKey, jsonObjectResult.toString()).commit();
            j = record.getId();
        } else {
            j = existingRecord.id;
        }
        return j;
    }
}
