/*
 * Immutable value holding three permissions, for wifi, cellular and roaming, with equality and
 * hashing over all three.
 */
package com.fenrerix.dao4.network.state;

public final class ConnectionFlags {
    public final boolean wifiAllowed;
    public final boolean cellularAllowed;
    public final boolean roamingAllowed;

    public ConnectionFlags(boolean wifiAllowed, boolean cellularAllowed, boolean roamingAllowed) {
        this.wifiAllowed = wifiAllowed;
        this.cellularAllowed = cellularAllowed;
        this.roamingAllowed = roamingAllowed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectionFlags)) return false;
        ConnectionFlags that = (ConnectionFlags) other;
        // Two instances are equal only when all three flags match; the first mismatch returns
        // false.
        return this.wifiAllowed != that.wifiAllowed ? false :
               this.cellularAllowed != that.cellularAllowed ? false :
               this.roamingAllowed == that.roamingAllowed;
    }

    @Override
    public int hashCode() {
        // The flags are folded in order with factor 31; for example wifi true, cellular false and
        // roaming true gives (1*31+0)*31+1 = 962.
        int hash = this.wifiAllowed ? 1 : 0;
        hash = 31 * hash + (this.cellularAllowed ? 1 : 0);
        return 31 * hash + (this.roamingAllowed ? 1 : 0);
    }

    @Override
    public String toString() {
        // Uses Object's form, the class name, then '@' and this hashCode in hex, so equal flags
        // print the same text.
        return super.toString();
    }
}
