/*
 * Builds a LazyStateHolder, forces its lazy state, and reads every stored measure record through
 * the database behind the Marker, which must be a SyncCoordinator. Valid records are expanded into
 * ConsentPayloads, kind 3 entries after a fixed cutoff are dropped, and the rest are resolved
 * through a MeasurementContext against the code list from purgeAll. The context is then stored as
 * the holder's cachedState, which also happens when there are no records.
 */
package com.fenrerix.engine.data;

import com.fenrerix.crash.MeasurementContext;
import com.fenrerix.crash.marker.holder.LazyStateHolder;
import com.fenrerix.db.Mdex46Db;
import com.fenrerix.dao3.ConsentHashProvider;
import com.fenrerix.dao3.ConsentPayload;
import com.fenrerix.dao3.consent.source.FilterSource;
import com.fenrerix.stubs.MeasureRecord;
import com.fenrerix.dao4.prefs.MeasurementPrefsStore;
import com.fenrerix.request.RequestParams;
import com.fenrerix.support.Marker;
import com.fenrerix.support.sync.impl.SyncCoordinator;
import com.fenrerix.common.Optional;
import com.fenrerix.common.config.ConfigFlags;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MeasurementRecordBuilder {
  public static final LazyStateHolder build(Marker s, RequestParams parts, ConfigFlags invariants) {
    LazyStateHolder packet = new LazyStateHolder(
      s,
      parts,
      invariants
    );
    // getValue forces the lazy state; it is cast to ConsentHashProvider and passed to the
    // MeasurementContext.
    ConsentHashProvider acc = (ConsentHashProvider) packet.stateLazy.getValue();
    // A Marker that is not a SyncCoordinator, or a database that is not Mdex46Db, throws
    // ClassCastException here.
    MeasurementPrefsStore prefsStore = ((Mdex46Db) ((SyncCoordinator) s).store.database).measurementPrefs;
    List<MeasureRecord> all = prefsStore.loadRecent(Integer.MAX_VALUE);
    MeasurementContext inserts = new MeasurementContext(
      invariants,
      acc
    );
    if (!all.isEmpty()) {
      List<ConsentPayload> subs = new ArrayList<>();
      for (MeasureRecord record : all) {
        List<ConsentPayload> expanded;
        // Records with recordId 0 or a blank rawValue yield no payloads. For example, a kind 5
        // record at timestamp T becomes two payloads, kind 2 and kind 3, both at T.
        if (record.recordId != 0 && !StringsKt.isBlank(record.rawValue)) {
          // Kind 5 expands into kinds 2 and 3
          List<Integer> kinds = record.kind == 5
            ? CollectionsKt.listOf(new Integer[]{Integer.valueOf(2), Integer.valueOf(3)})
            : CollectionsKt.listOf(Integer.valueOf(record.kind));
          List<ConsentPayload> built = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(kinds, 10));
          expanded = built;
          for (Integer kind : kinds) {
            FilterSource source = inserts.filterSource;
            // The hash is computed again for each kind from the same rawValue.
            String hash = ((ConsentHashProvider) source).hashWithFallback(record.rawValue);
            built.add(new ConsentPayload(
              kind.intValue(),
              record.recordId,
              record.timestamp,
              record.timestamp,
              null,
              hash,
              null
            ));
          }
        } else {
          expanded = CollectionsKt.emptyList();
        }
        CollectionsKt.addAll(subs, expanded);
      }
      List<ConsentPayload> tags = new ArrayList<>();
      for (ConsentPayload payload : subs) {
        if (payload.kind == 3) {
          tags.add(payload);
        }
      }
      // minus drops the kind 3 payloads and keeps every other kind in its original order; kind 3
      // entries that pass the cutoff are appended after them.
      List<ConsentPayload> effectiveRuntime = CollectionsKt.toMutableList(CollectionsKt.minus(subs, tags));
      // Kind 3 payloads are kept only up to this cutoff timestamp
      for (ConsentPayload payload : tags) {
        // The comparison is inclusive, so a payload stamped exactly at the cutoff is kept.
        if (payload.timestamp <= 1672531199339L) {
          effectiveRuntime.add(payload);
        }
      }
      List<String> activePrivacyCodes = (List<String>) Optional.unwrap(((ConsentHashProvider) inserts.filterSource).purgeAll());
      // A null result from unwrapping purgeAll counts as an empty list.
      if (activePrivacyCodes == null) {
        activePrivacyCodes = CollectionsKt.emptyList();
      }
      List<ConsentPayload> out = new ArrayList<>();
      for (ConsentPayload payload : effectiveRuntime) {
        ConsentPayload resolved = (ConsentPayload) Optional.unwrap(inserts.resolve(
          payload.kind,
          payload.recordId,
          activePrivacyCodes,
          payload.timestamp,
          null
        ));
        // Payloads whose resolution unwraps to null are dropped.
        if (resolved != null) {
          out.add(resolved);
        }
      }
    }
    packet.cachedState = inserts;
    return packet;
  }
}
