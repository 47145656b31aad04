// Stand-in for Google Play Games services: a room on the relay. Participant ids are the players'
// ids.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.List;

public final class Room {

	private final String roomId;
	private final List<String> participantIds;

	Room(String roomId, List<String> participantIds) {
		this.roomId = roomId;
		this.participantIds = participantIds;
	}

	public String getRoomId() {
		return roomId;
	}

	public ArrayList<String> getParticipantIds() {
		return new ArrayList<>(participantIds);
	}

	/** The participant id of that player in this room, or null. */
	public String getParticipantId(String playerId) {
		return participantIds.contains(playerId) ? playerId : null;
	}
}
