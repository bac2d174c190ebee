/*
 * Backs a FilterSource with a digest helper and two storage actions reached through the
 * SyncCoordinator's DaoFactory. The storage actions catch any throwable into a Kotlin Result and
 * convert it with Optional.fromResult, so callers branch on Success or Failure rather than
 * catching. The marker must be a SyncCoordinator and the request context an SdkContext, or the
 * casts throw ClassCastException.
 */
package com.fenrerix.dao3;

import com.fenrerix.common.Optional;
import com.fenrerix.common.result.Failure;
import com.fenrerix.common.result.Outcome;
import com.fenrerix.common.result.Success;
import com.fenrerix.core.RequestParams;
import com.fenrerix.core.SdkContext;
import com.fenrerix.crash.CacheLookup;
import com.fenrerix.crash.LockedCache;
import com.fenrerix.dao3.filter.FilterSource;
import com.fenrerix.dao4.RecordStore;
import com.fenrerix.db.Mdex46Db;
import com.fenrerix.core2.RequestContext;
import com.fenrerix.support.Marker;
import com.fenrerix.support.sync.impl.SyncCoordinator;

import java.security.MessageDigest;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.Charsets;

public final class ConsentHashProvider implements FilterSource {
    public final RequestContext requestContext;
    public final RequestParams requestParams;
    public final Marker marker;
    /**
     * Created per provider, so cached lookups are not shared between instances.
     */
    public final LockedCache cache;

    public ConsentHashProvider(RequestParams requestParams, Marker marker, RequestContext requestContext) {
        this.requestParams = requestParams;
        this.marker = marker;
        this.requestContext = requestContext;
        this.cache = new LockedCache();
    }

    public final String hashWithFallback(String str) {
        try {
            String lookupCached = CacheLookup.lookupCached("fallback", this.cache);
            // The looked-up string serves both as the MessageDigest algorithm name and as a suffix
            // appended to the input before UTF-8 encoding, so input "a" with lookup L digests the
            // bytes of "aL", and the SdkContext encodes the result.
            byte[] digest = MessageDigest.getInstance(lookupCached).digest((str + lookupCached).getBytes(Charsets.UTF_8));
            return ((SdkContext) this.requestContext).encode(digest);
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged, checked ones included, instead of
            // wrapping it.
            throw rethrow(th);
        }
    }

    public final Outcome purgeAll() {
        Object constructor_impl;
        try {
            Result.Companion companion = Result.Companion;
            RecordStore recordStore = ((Mdex46Db) ((SyncCoordinator) this.marker).daoFactory.database).recordStore;
            constructor_impl = Result.constructor_impl((recordStore == null ? null : recordStore).purge(Integer.MAX_VALUE));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            constructor_impl = Result.constructor_impl(ResultKt.createFailure(th));
        }
        return Optional.fromResult(constructor_impl);
    }

    public final Outcome insertAndWrap(ConsentPayload consentPayload) {
        Object constructor_impl;
        try {
            Result.Companion companion = Result.Companion;
            // The target DAO is chosen by the class of ConsentPayload.STORE_KEY through
            // DaoFactory.resolveDao.
            constructor_impl = Result.constructor_impl(((SyncCoordinator) this.marker).daoFactory.resolveDao(ConsentPayload.STORE_KEY).insert(consentPayload));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            constructor_impl = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Outcome result = Optional.fromResult(constructor_impl);
        Outcome wrapped;
        // A Failure is rebuilt with the same error; a Success carries the given payload rather
        // than the insert's value, which is only cast to Number.
        if (result instanceof Failure) {
            wrapped = new Failure(((Failure) result).error);
        } else {
            if (!(result instanceof Success)) {
                // Reached only if the Outcome is neither a Success nor a Failure.
                throw new NoWhenBranchMatchedException();
            }
            ((Number) ((Success) result).value).longValue();
            wrapped = new Success(consentPayload);
        }
        return wrapped;
    }

    /**
     * The unchecked cast lets any throwable leave without being declared; the method never
     * returns, so callers write throw rethrow(th) to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
