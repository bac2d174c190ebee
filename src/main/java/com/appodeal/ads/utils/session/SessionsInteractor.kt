/*
 * Tracks app sessions as a SessionBundle of running counters, the current SessionRecord and a
 * capped list of earlier records, timing each with wall-clock time and
 * SystemClock.elapsedRealtime. resumeSession builds the first bundle from the cache, startSession
 * moves the current record into history and opens a new one, and stopSession adds the time since
 * the last resume point. Each returns its new bundle at once and writes it to the cache later on
 * Dispatchers.IO, so callers pass the returned bundle into the next call.
 */
package com.appodeal.ads.utils.session

import android.os.SystemClock
import com.appodeal.ads.ext.logInternal
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SessionsInteractor(store: SessionStore) : SessionManager {

    private val cache: SessionCache = store

    override fun reset() {
        cache.clear()
    }

    override fun resumeSession(limit: Int): SessionBundle {
        var counters = cache.loadCounters()
        // Every resume counts as a new session, so the stored number is bumped before the new
        // record takes it.
        counters = counters.copy(number = counters.number + 1)
        logInternal("SessionsInteractor", "Initial $counters")

        // The stored current record, if any, comes before the stored history; take(limit) keeps
        // the first entries and throws for a negative limit.
        val records = listOfNotNull(cache.loadRecord()) + cache.loadRecords()
        val session = records.take(limit)

        val now = System.currentTimeMillis()
        val realtimeNow = SystemClock.elapsedRealtime()
        val record = SessionRecord(
            number = counters.number,
            id = UUID.randomUUID().toString(),
            goTime = now,
            goRealtime = realtimeNow,
            duration = 0L,
            realtimeDuration = 0L,
            resumeTime = now,
            resumeRealtime = realtimeNow,
            impressionTime = 0L
        )

        val bundle = SessionBundle(counters, record, session)
        // The caller gets the bundle without waiting for these writes.
        CoroutineScope(Dispatchers.IO).launch {
            cache.saveCounters(bundle.counters)
            cache.saveRecords(bundle.records)
            cache.saveRecord(bundle.record)
        }

        return bundle
    }

    override fun startSession(bundle: SessionBundle, limit: Int): SessionBundle {
        val now = System.currentTimeMillis()
        val realtimeNow = SystemClock.elapsedRealtime()

        val record = SessionRecord(
            number = bundle.counters.number + 1,
            id = UUID.randomUUID().toString(),
            goTime = now,
            goRealtime = realtimeNow,
            duration = 0L,
            realtimeDuration = 0L,
            resumeTime = now,
            resumeRealtime = realtimeNow,
            impressionTime = 0L
        )

        val counters = bundle.counters.copy(number = bundle.counters.number + 1)
        // The finished record goes to the front: with limit 3, [B, A] plus current C gives [C, B,
        // A], and then D gives [D, C, B].
        val records = (listOf(bundle.record) + bundle.records).take(limit)
        val sessionBundle = SessionBundle(counters, record, records)

        CoroutineScope(Dispatchers.IO).launch {
            cache.saveCounters(sessionBundle.counters)
            cache.saveRecords(sessionBundle.records)
            cache.saveRecord(sessionBundle.record)
        }

        return sessionBundle
    }

    override fun saveSessions(records: List<SessionRecord>) {
        CoroutineScope(Dispatchers.IO).launch {
            cache.saveRecords(records)
        }
    }


    override fun stopSession(bundle: SessionBundle, pause: Boolean): SessionBundle {
        val now = System.currentTimeMillis()
        val realtimeNow = SystemClock.elapsedRealtime()

        val resumeTime = bundle.record.resumeTime
        // A resume time of 0 marks a paused record, so nothing is added; resume at 1000 and now
        // 4000 adds 3000.
        val timeDelta = if (resumeTime != 0L) now - resumeTime else 0L

        val resumeRealtime = bundle.record.resumeRealtime
        val realtimeDelta = if (resumeRealtime != 0L) realtimeNow - resumeRealtime else 0L

        val counters = bundle.counters.copy(
            duration = bundle.counters.duration + timeDelta,
            realtimeDuration = bundle.counters.realtimeDuration + realtimeDelta
        )

        // A paused session keeps no resume point
        val record = bundle.record.copy(
            duration = bundle.record.duration + timeDelta,
            realtimeDuration = bundle.record.realtimeDuration + realtimeDelta,
            resumeTime = if (pause) 0L else now,
            resumeRealtime = if (pause) 0L else realtimeNow
        )

        // The records history is left unchanged and is not rewritten.
        val sessionBundle = bundle.copy(counters = counters, record = record)

        CoroutineScope(Dispatchers.IO).launch {
            cache.saveCounters(sessionBundle.counters)
            cache.saveRecord(sessionBundle.record)
        }

        return sessionBundle
    }
}
