// Stand-in for Google Play Games services: the client. connect() signs in at once as this
// install's player (see StandinSession) and posts onConnected(null) to the main thread; it also
// opens the link to the room relay in the background.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.multiplayer.realtime.StandinSession;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {

		private final Context context;
		private final ConnectionCallbacks callbacks;

		// The failed listener is never called: signing in always works here.
		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
			this.context = context;
			this.callbacks = callbacks;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private volatile boolean connected;

	GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect() {
		if (connected)
			return;
		connected = true;
		StandinSession.open(this, context);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connected && callbacks != null)
				callbacks.onConnected(null);
		});
	}

	public void disconnect() {
		connected = false;
		StandinSession.close(this);
	}

	public boolean isConnected() {
		return connected;
	}
}
