/*
 * Turns a JSON object string into a new ParsedRecord with id 0 from an integer array, an int, a
 * long and the current time. Each member name comes from CacheLookup with the given keys.
 */
package com.fenrerix.engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrerix.crash.CacheLookup;
import com.fenrerix.crash.LockedCache;
import com.fenrerix.request.util.time.clock.ElapsedClock;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class PersonalisedContentParser {
  public static final ParsedRecord parseContent(String raw, LockedCache keys) {
    JsonObject root = JsonParser.parseString(raw).getAsJsonObject();
    // Gson returns null for an absent member, so a missing key throws NullPointerException; a
    // non-array value fails in getAsJsonArray.
    JsonArray contentIds = root.get(CacheLookup.lookupCached("select_personalised_content", keys)).getAsJsonArray();
    // JsonArray is not a Collection, so the initial capacity falls back to 10.
    List<Integer> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contentIds, 10));
    for (JsonElement element : contentIds) {
      ids.add(Integer.valueOf(element.getAsInt()));
    }
    int failedRequest = root.get(CacheLookup.lookupCached("failed_request", keys)).getAsInt();
    long exitStatus = root.get(CacheLookup.lookupCached("exit_status", keys)).getAsLong();
    // One reading feeds both the record's time field and ElapsedClock.capture, so both reflect the
    // same instant.
    long now = System.currentTimeMillis();
    return new ParsedRecord(
      0L,
      failedRequest,
      ids,
      exitStatus,
      now,
      ElapsedClock.capture(now)
    );
  }
}
