package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK, not part of its API: the stand-in's account, shared by Session,
 * Request and WebDialog. The user and friends come from the system properties standin.facebook.user
 * and standin.facebook.friends ("name:score,..."); ids are "100001" (me), "100002".. (friends in
 * order). Login, my score, posts and invites are kept in the SharedPreferences "standin.facebook".
 */
public final class FacebookStandin {

	public static final String PREFS = "standin.facebook";
	public static final String MY_ID = "100001";

	private static final int[] COLORS = { 0xFF3B5998, 0xFFE53935, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00, 0xFF00ACC1, 0xFF6D4C41 };

	private FacebookStandin() {}

	public static String myName() {
		return System.getProperty("standin.facebook.user", "Tester");
	}

	/** The friends as {id, name, score}. */
	public static List<String[]> friends() {
		List<String[]> friends = new ArrayList<>();
		for (String entry : System.getProperty("standin.facebook.friends", "Minji:1523,Jisoo:2088,Tom:3410").split(",")) {
			int colon = entry.lastIndexOf(':');
			String name = (colon < 0 ? entry : entry.substring(0, colon)).trim();
			if (name.isEmpty())
				continue;
			String score = colon < 0 ? "0" : entry.substring(colon + 1).trim();
			friends.add(new String[] { String.valueOf(100002 + friends.size()), name, score.matches("-?\\d+") ? score : "0" });
		}
		return friends;
	}

	/** The name of a known id (me or a friend), null if unknown. */
	public static String nameOf(String id) {
		if (MY_ID.equals(id))
			return myName();
		for (String[] f : friends())
			if (f[0].equals(id))
				return f[1];
		return null;
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** My posts, oldest first: {"id", "message"}. */
	public static synchronized JSONArray posts(Context context) {
		return list(context, "posts");
	}

	/** My invites, oldest first: {"id", "message", "to": [ids]}. */
	public static synchronized JSONArray invites(Context context) {
		return list(context, "invites");
	}

	/** Stores a post, returns its id ("100001_N"). */
	public static synchronized String addPost(Context context, String message) {
		String id = MY_ID + "_" + nextNumber(context);
		add(context, "posts", entry(id, message));
		return id;
	}

	/** Stores an invite to every friend, returns its request id. */
	public static synchronized String addInvite(Context context, String message) {
		String id = String.valueOf(5000000 + nextNumber(context));
		JSONArray to = new JSONArray();
		for (String[] f : friends())
			to.put(f[0]);
		try {
			add(context, "invites", entry(id, message).put("to", to));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return id;
	}

	/** A 50x50 PNG of one colour per id in the cache dir, as a file:/// url. */
	public static synchronized String pictureUrl(Context context, String id) throws IOException {
		File file = new File(context.getCacheDir(), "standin-facebook-" + id + ".png");
		if (!file.exists()) {
			long n = Long.parseLong(id) - 100001;
			int color = n >= 0 && n < COLORS.length ? COLORS[(int) n] : 0xFF000000 | (int) (n * 0x9E3779B1L) & 0xFFFFFF;
			Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
			File tmp = new File(file.getPath() + ".tmp");
			try (OutputStream out = new FileOutputStream(tmp)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			if (!tmp.renameTo(file))
				throw new IOException("cannot write " + file);
		}
		return Uri.fromFile(file).toString();
	}

	private static int nextNumber(Context context) {
		int n = prefs(context).getInt("next", 1);
		prefs(context).edit().putInt("next", n + 1).commit();
		return n;
	}

	private static JSONObject entry(String id, String message) {
		try {
			return new JSONObject().put("id", id).put("message", message == null ? "" : message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONArray list(Context context, String key) {
		try {
			return new JSONArray(prefs(context).getString(key, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private static void add(Context context, String key, JSONObject item) {
		prefs(context).edit().putString(key, list(context, key).put(item).toString()).commit();
	}
}
