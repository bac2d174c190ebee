/*
 * Wraps another ProxySelector and forwards both calls to it, so proxy choices and failure reports
 * come from the delegate.
 */
package com.fenrerix.core;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DelegatingProxySelector extends ProxySelector {
    public final ProxySelector delegate;

    public DelegatingProxySelector(ProxySelector selector) {
        this.delegate = selector;
    }

    @Override
    public List select(URI uri) {
        try {
            return this.delegate.select(uri);
        } catch (IllegalArgumentException ignored) {
            // If the delegate rejects the URI with IllegalArgumentException, a one-element list
            // holding Proxy.NO_PROXY is returned instead, so the connection goes direct and the
            // exception does not reach the caller.
            return CollectionsKt.mutableListOf(new Proxy[] {Proxy.NO_PROXY});
        }
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        this.delegate.connectFailed(uri, sa, ioe);
    }
}
