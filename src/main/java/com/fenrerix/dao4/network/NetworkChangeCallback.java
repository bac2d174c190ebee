/*
 * Turns Android network callbacks into messages on a channel held by a ChannelOwner. A
 * capabilities change sends the owner's stored networkCaps value, not the capabilities passed in.
 * A lost network sends the owner's lostEvent.
 */
package com.fenrerix.dao4.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.fenrerix.dao3.NetworkStateB;
import com.fenrerix.dao3.network.caps.NetworkCapsA;
import com.fenrerix.k.t.connectivity.ChannelOwner;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final ChannelOwner channelHolder;

    public NetworkChangeCallback(ChannelOwner channelHolder) {
        this.channelHolder = channelHolder;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        ChannelOwner channelOwner = this.channelHolder;
        NetworkCapsA networkCapsA = channelOwner.networkCaps;
        // trySend does not suspend, so the callback thread never waits; if the channel cannot take
        // the value now, it is dropped and the result is not checked.
        channelOwner.channel.trySend_JP2dKIU(networkCapsA);
    }

    @Override
    public void onLost(Network network) {
        ChannelOwner channelOwner = this.channelHolder;
        NetworkStateB state = channelOwner.networkState;
        // The same channel carries both kinds of message, so a receiver must tell lostEvent apart
        // from a capabilities value.
        channelOwner.channel.trySend_JP2dKIU(channelOwner.lostEvent);
    }
}
