// Stand-in for Google Play Games services: real-time rooms through the room relay (see
// StandinSession). Listener calls come on the main thread.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface RealTimeMultiplayer {

	interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	void create(GoogleApiClient client, RoomConfig config);

	void join(GoogleApiClient client, RoomConfig config);

	void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId);

	/** Returns a token id (> 0) the callback (may be null) is later called with, or -1 if not sent. */
	int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
			String roomId, String recipientParticipantId);

	Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers);
}
