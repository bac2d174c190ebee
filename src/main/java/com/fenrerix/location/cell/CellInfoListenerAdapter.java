/*
 * Bridges the telephony cell-info listener to a callback that is stored as a one-argument
 * function.
 */
package com.fenrerix.location.cell;

import android.telephony.CellInfo;
import android.telephony.TelephonyCallback;

import com.fenrerix.sensors.CellInfoCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Forwards cell info changes from the telephony callback to the given callback.
 */
public final class CellInfoListenerAdapter extends TelephonyCallback implements TelephonyCallback.CellInfoListener {
    public final Function1 callback;

    public CellInfoListenerAdapter(CellInfoCallback cellInfoCallback) {
        this.callback = cellInfoCallback;
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        // The platform's list is passed through unchanged, and the function's return value is
        // dropped.
        callback.invoke(cellInfo);
    }
}
