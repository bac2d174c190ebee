/*
 * Static helpers read advertisement fields from a BLE ScanRecord and turn UUID lists and
 * service-data maps into Gson JSON. A null input comes back as null.
 */
package com.fenrerix.scan.receiver.record;

import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ScanRecordAccessors {
    public static final Map getServiceData(ScanRecord $this$serviceData) {
        return $this$serviceData.getServiceData();
    }

    public static final Integer getTxPowerLevel(ScanRecord $this$txPowerLevel) {
        return $this$txPowerLevel.getTxPowerLevel();
    }

    public static final byte[] getBytes(ScanRecord $this$bytes) {
        return $this$bytes.getBytes();
    }

    public static final List getServiceUuids(ScanRecord $this$serviceUuids) {
        return $this$serviceUuids.getServiceUuids();
    }

    /**
     * Each element must be a ParcelUuid, or the cast throws ClassCastException. Order is kept and
     * duplicates stay, so [A, A] gives two equal strings, and an empty list gives an empty array.
     */
    public static final JsonArray toJsonArray(List $this$toJsonArray) {
        if ($this$toJsonArray == null) {
            return null;
        }
        JsonArray arr = new JsonArray();
        Iterator it = $this$toJsonArray.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ParcelUuid u = (ParcelUuid) next;
            arr.add(u.getUuid().toString());
        }
        return arr;
    }

    public static final SparseArray getManufacturerData(ScanRecord $this$manufacturerData) {
        return $this$manufacturerData.getManufacturerSpecificData();
    }

    public static final String getDeviceName(ScanRecord $this$deviceName) {
        return $this$deviceName.getDeviceName();
    }

    public static final List getServiceSolicitationUuids(ScanRecord $this$solicitedUuids) {
        // getServiceSolicitationUuids exists only from API level 29, so older devices get null
        // instead of a missing-method error.
        if (Build.VERSION.SDK_INT >= 29) {
            return $this$solicitedUuids.getServiceSolicitationUuids();
        }
        return null;
    }

    public static final Integer getAdvertiseFlags(ScanRecord $this$advertiseFlags) {
        return $this$advertiseFlags.getAdvertiseFlags();
    }

    /**
     * Keys become UUID strings and values become arrays of signed bytes, so 0x7F maps to 127 and
     * 0xFF maps to -1. A null value array throws NullPointerException in the loop.
     */
    public static final JsonObject toJsonObject(Map $this$toJsonObject) {
        if ($this$toJsonObject == null) {
            return null;
        }
        JsonObject obj = new JsonObject();
        for (Map.Entry e : (Set<Map.Entry>) $this$toJsonObject.entrySet()) {
            ParcelUuid key = (ParcelUuid) e.getKey();
            byte[] value = (byte[]) e.getValue();
            String uuid = key.getUuid().toString();
            JsonArray ba = new JsonArray();
            for (byte b : value) {
                ba.add(Integer.valueOf(b));
            }
            // JsonObject.add replaces an earlier member with the same name, so keys with equal
            // UUID strings keep only the last array.
            obj.add(uuid, ba);
        }
        return obj;
    }
}
