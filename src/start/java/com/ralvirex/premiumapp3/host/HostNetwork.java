package com.ralvirex.premiumapp3.host;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The device's network as the host gives it: while the ConnectivityManager has no connected network (a test clears it
 * through ShadowConnectivityManager), connections fail as they do on a device without one, here refused by an unused
 * port of this machine; otherwise they go direct.
 */
public class HostNetwork extends ProxySelector {
    private static final List<Proxy> NONE = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));

    @Override
    public List<Proxy> select(URI uri) {
        Application application = RuntimeEnvironment.getApplication();
        NetworkInfo network = (application == null) ? null
                : ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (application != null && (network == null || !network.isConnectedOrConnecting()))
                ? NONE : Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
    }
}
