// Stand-in for Google Play services GoogleApiClient: connect() reports connected to its callbacks on the main
// thread; there is no Play services process to reach.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    private static final String TAG = "GoogleApiClient";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static final long CONNECT_DELAY_MS = 100;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final List<Api> mApis;

    private GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks, List<Api> apis) {
        mConnectionCallbacks = connectionCallbacks;
        mApis = apis;
    }

    /** Connected a moment later on the main thread, as Play services answers (even when asked from another thread). */
    public void connect() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "connected: " + mApis);
                for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        }, CONNECT_DELAY_MS);
    }

    public void disconnect() {
        Log.i(TAG, "disconnected");
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<Api> mApis = new ArrayList<Api>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            mConnectionCallbacks.add(listener);
            return this;
        }

        /**
         * Nothing ever fails to connect here, so the listener is not kept.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mConnectionCallbacks, mApis);
        }
    }
}
