// Stand-in for Google Play Games services: told of each message a peer sends me. Called on the
// main thread.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
