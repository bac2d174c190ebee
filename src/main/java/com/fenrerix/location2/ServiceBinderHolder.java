package com.fenrerix.location2;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Wraps a raw binder together with its interface descriptor as an {@link IInterface}.
 */
public final class ServiceBinderHolder implements IInterface {
    /**
     * Exposed publicly so callers can read the binder without going through asBinder.
     */
    public final IBinder binder;
    public final String descriptor;

    /**
     * Both values are stored as given with no null check; asBinder returns whatever binder was
     * passed.
     */
    public ServiceBinderHolder(IBinder iBinder, String descriptor) {
        this.binder = iBinder;
        this.descriptor = descriptor;
    }

    @Override public IBinder asBinder() {
        return binder;
    }
}
