// Stand-in for Google Play Games services: the extra an invitation comes back in from the inbox.
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {
	public static final String EXTRA_INVITATION = "invitation";
}
