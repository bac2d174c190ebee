/*
 * Service whose binding path always ends in an exception: onBind calls createBinder, which throws
 * NotImplementedError before onBind can return. Unbinding falls back to the base Service behavior.
 */
package com.fenrerix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;

/**
 * Service that provides no binder; binding always fails.
 */
public final class Mdex46Service extends Service {
    /**
     * @throws NotImplementedError always
     */
    public final IBinder createBinder(Intent intent) {
        throw new NotImplementedError();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        createBinder(intent);
        throw null;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
