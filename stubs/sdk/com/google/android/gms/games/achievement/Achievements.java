// Stand-in for Google Play Games services: achievements, kept on the device (see Games).
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {
	void unlock(GoogleApiClient client, String id);

	Intent getAchievementsIntent(GoogleApiClient client);
}
