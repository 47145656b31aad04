// Stand-in for Google Play Games services: told when a peer leaves the room or the link to the
// relay drops. Called on the main thread.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {
	void onPeerLeft(Room room, List<String> participantIds);

	void onDisconnectedFromRoom(Room room);
}
