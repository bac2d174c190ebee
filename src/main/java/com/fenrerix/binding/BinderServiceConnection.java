/*
 * Binds to a service picked by an action and a package, and hands the binder the system returns to
 * a waiting thread through a one-slot blocking queue. bindToService starts the bind, and the
 * system later calls onServiceConnected, which puts the binder into binderQueue. A consumer that
 * takes from binderQueue therefore blocks until the connection arrives. On API 29 and above the
 * callbacks run on the supplied executor.
 */
package com.fenrerix.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public final class BinderServiceConnection implements ServiceConnection {
    /**
     * Capacity is one, so a second onServiceConnected before the first binder is taken blocks in
     * put until a consumer removes it.
     */
    public final LinkedBlockingQueue binderQueue;
    public boolean bound;
    public final Executor executor;
    public final String action;
    public final String packageName;


    public BinderServiceConnection(ExecutorService executorService, String action, String packageName) {
        this.executor = executorService;
        this.action = action;
        this.packageName = packageName;
        this.binderQueue = new LinkedBlockingQueue(1);
    }

    public final boolean bindToService(Context context) {
        // setPackage makes the intent explicit, which bindService requires on current platform
        // levels.
        Intent intent = new Intent(action).setPackage(packageName);
        // The executor overload only exists from API 29, so older devices use the three-argument
        // form with default callback dispatch.
        if (Build.VERSION.SDK_INT >= 29) {
            return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, this);
        } else {
            return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // put waits while the slot is full, and its InterruptedException is checked, hence the
            // rethrow below.
            binderQueue.put(iBinder);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
