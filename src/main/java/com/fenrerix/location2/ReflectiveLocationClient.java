/*
 * Each operation reads a method name from a SettingsKeys value and packs its arguments into an
 * ordered map from argument value to declared parameter type, then hands both to invokeByName.
 * That method resolves the declared method on a lazily created class and invokes it on a lazily
 * created instance, returning the result if it is a Task and null otherwise. Overloads that share
 * one name are told apart only by the parameter types in the map.
 */
package com.fenrerix.location2;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.fenrerix.dao.LocationChannelCallback;
import com.fenrerix.f.device.key.SettingsKeys;
import com.fenrerix.engine.video.LocationRequestConfig;
import com.fenrerix.location3.LocationClient;

import java.util.Arrays;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Location client that reaches its target through reflection, taking the method
 * names to call from the settings keys.
 */
public final class ReflectiveLocationClient implements LocationClient {
    public final Context context;
    public final SettingsKeys keys;
    /**
     * Both lazies are created in the constructor, but their factories run only on first use, under
     * Kotlin's default synchronized lazy.
     */
    public final Lazy targetInstance;
    public final Lazy targetClass;

    public ReflectiveLocationClient(Context context, SettingsKeys keys) {
        this.context = context;
        this.keys = keys;
        targetInstance = LazyKt.lazy(new TargetInstanceFactory(this));
        targetClass = LazyKt.lazy(new TargetClassFactory(this));
    }

    @Override
    public Task flushLocations() {
        SettingsKeys keys = this.keys;
        return invokeByName((String)keys.flushLocationsName.getValue(), MapsKt.emptyMap());
    }

    @Override
    public Task getCurrentLocation(int priority, CancellationToken cancellationToken) {
        SettingsKeys keys = this.keys;
        String name = (String)keys.getCurrentLocationName.getValue();
        Pair param = TuplesKt.to(cancellationToken, CancellationToken.class);
        // Integer.TYPE is int.class, so the lookup matches a primitive int parameter, and invoke
        // unboxes the Integer. For example, priority 100 looks up name(int, CancellationToken) and
        // calls it with (100, token); mapOf keeps this insertion order.
        Pair methods = TuplesKt.to(Integer.valueOf(priority), Integer.TYPE);
        Map map = MapsKt.mapOf(new Pair[]{methods, param});
        return invokeByName(name, map);
    }

    @Override
    public Task getLastLocation() {
        SettingsKeys keys = this.keys;
        return invokeByName((String)keys.getLastLocationName.getValue(), MapsKt.emptyMap());
    }

    // Calls the named method on the lazily loaded class and instance; the map's keys are
    // the argument values and its values their parameter types.
    public final Task invokeByName(String methodName, Map parameters) {
        try {
            Object result;
            // With no arguments, the lookup uses only the name. getDeclaredMethod sees only
            // methods declared on that class, not inherited ones.
            if (parameters.isEmpty()) {
                result = ((Class)targetClass.getValue()).getDeclaredMethod(methodName).invoke(targetInstance.getValue());
            } else {
                // Types and values come from the same ordered map, so their positions line up.
                // Argument values must be distinct, because equal values, such as two nulls, would
                // share one key and drop a parameter.
                Object[] types = parameters.values().toArray(new Class[0]);
                Object[] values = parameters.keySet().toArray(new Object[0]);
                result = ((Class)targetClass.getValue()).getDeclaredMethod(methodName, (Class[])Arrays.copyOf(types, types.length)).invoke(targetInstance.getValue(), Arrays.copyOf(values, values.length));
            }
            Task task = null;
            Throwable wrapped = null;
            try {
                // Any result that is not a Task, including null from a void method, makes this
                // method return null.
                if ((result instanceof Task)) {
                    task = (Task) result;
                }
            } catch (Throwable e) {
                wrapped = e;
            }
            if (wrapped != null) {
                return Tasks.forException(new Exception(wrapped));
            }
            return task;
        } catch (Throwable thrown) {
            // Lookup and invocation failures, such as NoSuchMethodException or
            // InvocationTargetException, reach the caller unchanged and undeclared rather than as
            // a failed Task.
            throw rethrow(thrown);
        }
    }

    @Override
    public Task removeLocationUpdates(PendingIntent pendingIntent) {
        SettingsKeys keys = this.keys;
        String name = (String)keys.removeLocationUpdatesName.getValue();
        Pair param = TuplesKt.to(pendingIntent, PendingIntent.class);
        Map methods = MapsKt.mapOf(new Pair[]{param});
        return invokeByName(name, methods);
    }

    @Override
    public Task removeLocationCallback(LocationChannelCallback callback) {
        SettingsKeys keys = this.keys;
        String name = (String)keys.removeLocationUpdatesName.getValue();
        // This shares its name with removeLocationUpdates. Declaring the type as LocationCallback
        // selects the callback overload, so the passed object must be a LocationCallback for
        // invoke to accept it.
        Pair param = TuplesKt.to(callback, LocationCallback.class);
        Map methods = MapsKt.mapOf(new Pair[]{param});
        return invokeByName(name, methods);
    }

    @Override
    public Task requestLocationUpdatesWithIntent(LocationRequestConfig config, PendingIntent pendingIntent) {
        SettingsKeys keys = this.keys;
        // The request is built with the setter-style API; a null durationMillis or maxUpdates
        // leaves that setting at its default.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(config.intervalMillis);
        locationRequest.setSmallestDisplacement(config.minUpdateDistanceMeters);
        locationRequest.setPriority(config.priority);
        locationRequest.setFastestInterval(config.minUpdateIntervalMillis);
        locationRequest.setMaxWaitTime(config.maxUpdateDelayMillis);
        Number duration = config.durationMillis;
        if (duration != null) {
            locationRequest.setExpirationDuration(duration.longValue());
        }
        Number maxUpdates = config.maxUpdates;
        if (maxUpdates != null) {
            locationRequest.setNumUpdates(maxUpdates.intValue());
        }
        // Passing (LocationRequest, PendingIntent) selects the intent overload of the configured
        // request method.
        return invokeByName((String)keys.requestLocationUpdatesName.getValue(), MapsKt.mapOf(new Pair[]{TuplesKt.to(locationRequest, LocationRequest.class), TuplesKt.to(pendingIntent, PendingIntent.class)}));
    }

    @Override
    public Task requestLocationUpdates(LocationRequestConfig config, LocationChannelCallback callback, Looper looper) {
        SettingsKeys keys = this.keys;
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(config.intervalMillis);
        locationRequest.setSmallestDisplacement(config.minUpdateDistanceMeters);
        locationRequest.setPriority(config.priority);
        locationRequest.setFastestInterval(config.minUpdateIntervalMillis);
        locationRequest.setMaxWaitTime(config.maxUpdateDelayMillis);
        Number duration = config.durationMillis;
        if (duration != null) {
            locationRequest.setExpirationDuration(duration.longValue());
        }
        Number maxUpdates = config.maxUpdates;
        if (maxUpdates != null) {
            locationRequest.setNumUpdates(maxUpdates.intValue());
        }
        // Passing three typed arguments selects the callback-and-looper overload under the same
        // name that the intent variant uses.
        Pair[] pairs = new Pair[]{TuplesKt.to(locationRequest, LocationRequest.class), TuplesKt.to(callback, LocationCallback.class), TuplesKt.to(looper, Looper.class)};
        Map parameters = MapsKt.mapOf(pairs);
        return invokeByName((String)keys.requestLocationUpdatesName.getValue(), parameters);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so a checked throwable gets past the
        // compiler. The method never returns; its return type only lets callers write throw.
        throw (T) thrown;
    }
}
