// Stand-in for Google Play Games services: the inbox of invitations waiting for this player.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Invitations {
	Intent getInvitationInboxIntent(GoogleApiClient client);
}
