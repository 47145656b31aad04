// Stand-in for Google Play Games services: the entry points. Leaderboards and achievements are
// kept on the device in the "standin.games" prefs; players, invitations and rooms go through
// StandinSession and the room relay.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.StandinSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Games {

	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final String EXTRA_PLAYER_IDS = "players";

	public static final Players Players = StandinSession::playerId;
	public static final Invitations Invitations = StandinSession::invitationInbox;
	public static final RealTimeMultiplayer RealTimeMultiplayer = StandinSession.MULTIPLAYER;

	// The last score submitted to each board, kept as "score.<board id>".
	public static final Leaderboards Leaderboards = new Leaderboards() {
		@Override
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			SharedPreferences p = StandinSession.prefs(client);
			if (p != null && client.isConnected())
				p.edit().putLong("score." + leaderboardId, score).apply();
		}

		@Override
		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			SharedPreferences p = StandinSession.prefs(client);
			Map<String, Object> scores = new TreeMap<>();
			if (p != null)
				for (Map.Entry<String, ?> e : p.getAll().entrySet())
					if (e.getKey().startsWith("score."))
						scores.put(e.getKey().substring(6), e.getValue());
			List<String> pairs = new ArrayList<>();
			for (Map.Entry<String, Object> e : scores.entrySet())
				pairs.add(e.getKey() + "=" + e.getValue());
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtra("scores", TextUtils.join(",", pairs));
		}
	};

	// The unlocked ids, kept as the string set "unlocked".
	public static final Achievements Achievements = new Achievements() {
		@Override
		public void unlock(GoogleApiClient client, String id) {
			SharedPreferences p = StandinSession.prefs(client);
			if (p == null || !client.isConnected())
				return;
			Set<String> ids = new HashSet<>(p.getStringSet("unlocked", Collections.<String>emptySet()));
			ids.add(id);
			p.edit().putStringSet("unlocked", ids).apply();
		}

		@Override
		public Intent getAchievementsIntent(GoogleApiClient client) {
			SharedPreferences p = StandinSession.prefs(client);
			List<String> ids = new ArrayList<>();
			if (p != null)
				ids.addAll(p.getStringSet("unlocked", Collections.<String>emptySet()));
			Collections.sort(ids);
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtra("unlocked", TextUtils.join(",", ids));
		}
	};

	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}
}
