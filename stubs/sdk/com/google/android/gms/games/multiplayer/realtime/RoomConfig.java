// Stand-in for Google Play Games services: what create / join should do (quick match, invite a
// player or accept an invitation) and the listeners the room's events go to.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {

	final RoomUpdateListener roomListener;
	final RealTimeMessageReceivedListener messageListener;
	final RoomStatusUpdateListener statusListener;
	final Bundle autoMatchCriteria;
	final ArrayList<String> invitees;
	final String invitationId;

	private RoomConfig(Builder b) {
		roomListener = b.roomListener;
		messageListener = b.messageListener;
		statusListener = b.statusListener;
		autoMatchCriteria = b.autoMatchCriteria;
		invitees = b.invitees;
		invitationId = b.invitationId;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle b = new Bundle();
		b.putInt("min_automatch_players", minAutoMatchPlayers);
		b.putInt("max_automatch_players", maxAutoMatchPlayers);
		b.putLong("exclusive_bit_mask", exclusiveBitMask);
		return b;
	}

	public static final class Builder {

		private final RoomUpdateListener roomListener;
		private RealTimeMessageReceivedListener messageListener;
		private RoomStatusUpdateListener statusListener;
		private Bundle autoMatchCriteria;
		private final ArrayList<String> invitees = new ArrayList<>();
		private String invitationId;

		private Builder(RoomUpdateListener listener) {
			roomListener = listener;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			messageListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			statusListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			autoMatchCriteria = criteria;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			invitees.addAll(playerIds);
			return this;
		}

		public Builder setInvitationIdToAccept(String id) {
			invitationId = id;
			return this;
		}

		public RoomConfig build() {
			return new RoomConfig(this);
		}
	}
}
