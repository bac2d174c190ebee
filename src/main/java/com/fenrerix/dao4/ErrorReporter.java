/*
 * Sends throwables to a replaceable static reporter, once per distinct throwable object. Both
 * entry points rethrow a CancellationException, and report it first only if it is a
 * TimeoutCancellationException. Any other throwable clears the thread-local context, triggers a
 * no-argument reporter event and goes through reportOnce. reportThrowable also asks the
 * replaceable policy and, when the answer is true, records and rethrows the throwable. The fields
 * are static and volatile, so setHandlers affects every thread.
 */
package com.fenrerix.dao4;

import com.fenrerix.dao4.executor.noop.NoOpListener;
import com.fenrerix.platform.CallbackArg;
import com.fenrerix.platform.events.receiver.errors.ThrowableFilter;
import com.fenrerix.crash.CrashReportBuilder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

import kotlin.Unit;

import kotlinx.coroutines.TimeoutCancellationException;

public final class ErrorReporter {
    public static final ErrorReporter instance = new ErrorReporter();

    public static volatile ThrowableFilter policy = new CatchAllPolicy();
    public static volatile DatabaseCallback reporter = new NoOpListener();
    public static volatile WeakReference lastReportedRef = null;
    public static final ThreadLocal contextHolder = new ThreadLocal();
    public static volatile Throwable lastFatal = null;

    public static void reportException(Throwable th) {
        if (th instanceof CancellationException) {
            if (th instanceof TimeoutCancellationException) {
                reportOnce(new CallbackArg(th, false, false));
            }
            throw (CancellationException) th;
        }
        DatabaseCallback callback = reporter;
        ThreadLocal threadLocal = contextHolder;
        if (((String) threadLocal.get()) != null) {
            threadLocal.remove();
        }
        callback.onEvent();
        reportOnce(new CallbackArg(th, false, false));
    }

    public static void setHandlers(ThrowableFilter throwableFilter, CrashReportBuilder crashReportBuilder) {
        policy = throwableFilter;
        reporter = crashReportBuilder;
    }

    public static void reportThrowable(Throwable th) {
        // A throwable already recorded as fatal returns here at once without a second report. An
        // example is one rethrown below that reaches this method again.
        if (th == lastFatal) {
            return;
        }
        if (th instanceof CancellationException) {
            if (th instanceof TimeoutCancellationException) {
                reportOnce(new CallbackArg(th, false, false));
            }
            throw (CancellationException) th;
        }
        boolean fatal = policy.shouldIgnore(th);
        DatabaseCallback callback = reporter;
        ThreadLocal threadLocal = contextHolder;
        if (((String) threadLocal.get()) != null) {
            threadLocal.remove();
        }
        callback.onEvent();
        CallbackArg requestConfig = new CallbackArg(th, fatal, fatal);
        // A true answer sets both flags, records the throwable, reports it and rethrows it
        // unchecked. With the default CatchAllPolicy, every non-cancellation throwable ends up
        // here.
        if (fatal) {
            lastFatal = th;
            reportOnce(requestConfig);
            throw sneakyThrow(th);
        }
        reportOnce(requestConfig);
    }

    public static boolean reportOnce(CallbackArg requestConfig) {
        Reference lastReported = lastReportedRef;
        // The check compares by identity. The weak reference lets the last throwable be collected,
        // after which get returns null. The method returns true only when the reporter was called.
        if (requestConfig.throwable == (lastReported != null ? (Throwable) lastReported.get() : null)) {
            return false;
        }
        reporter.onEvent(requestConfig);
        Unit requestConfigError = Unit.INSTANCE;
        lastReportedRef = new WeakReference(requestConfig.throwable);
        return true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
