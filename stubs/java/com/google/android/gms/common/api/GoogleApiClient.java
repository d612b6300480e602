/*
 * Stand-in for Google Play services' GoogleApiClient (outside login SDK; no Google here).
 * connect reports, on the main looper, the sign-in result the run has set in signInAccountId:
 * connected with that account, or a cancelled connection when it is null.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    /** The account id the next connect signs in; null cancels. */
    public static String signInAccountId = null;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private String accountId;
    private boolean connecting;

    GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** The signed-in account, or null when not connected. */
    public String getAccountId() {
        return accountId;
    }

    public boolean isConnected() {
        return accountId != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void connect() {
        if (connecting || isConnected()) {
            return;
        }
        connecting = true;
        final String account = signInAccountId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connecting = false;
                if (account == null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.CANCELED));
                } else {
                    accountId = account;
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        accountId = null;
        connecting = false;
    }

    /**
     * Only reconnects here; Play services also clears the default account, so the user is asked to
     * choose again.
     */
    public void clearDefaultAccountAndReconnect() {
        reconnect();
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        /**
         * Ignored here; Play services requires each API used to be added.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }
}
