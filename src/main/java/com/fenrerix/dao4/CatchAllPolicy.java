/*
 * Provides a throwable filter whose shouldIgnore returns true for every throwable, including null.
 */
package com.fenrerix.dao4;

import com.fenrerix.platform.events.receiver.errors.ThrowableFilter;

public final class CatchAllPolicy implements ThrowableFilter {
        @Override
        public final boolean shouldIgnore(Throwable th) {
            return true;
        }
}
