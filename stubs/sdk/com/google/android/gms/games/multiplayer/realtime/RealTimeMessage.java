// Stand-in for Google Play Games services: a message a peer sent through the room relay.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {

	private final byte[] data;
	private final String sender;

	RealTimeMessage(byte[] data, String sender) {
		this.data = data;
		this.sender = sender;
	}

	public byte[] getMessageData() {
		return data;
	}

	public String getSenderParticipantId() {
		return sender;
	}
}
