package com.facebook;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's Session: logging in succeeds at once with no UI. Whether it is
 * logged in and its token are kept in the SharedPreferences "standin.facebook", so the session is
 * remembered across app restarts. Callbacks are posted to the main thread.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active;

	private final Context app;
	private boolean opened;
	private String token;
	private StatusCallback callback;
	private Activity owner; // the activity that gave the callback; dropped once destroyed

	private Session(Context app) {
		this.app = app;
		SharedPreferences prefs = FacebookStandin.prefs(app);
		opened = prefs.getBoolean("opened", false);
		token = prefs.getString("token", "");
	}

	/** The session of this app: null before any open, else as it was left (also after a restart). */
	public static synchronized Session getActiveSession() {
		Context app = ActivityThread.currentApplication();
		if (active != null && (app == null || active.app == app))
			return active;
		active = app != null && FacebookStandin.prefs(app).contains("opened") ? new Session(app) : null;
		return active;
	}

	/** Logs in at once (allowLoginUI is ignored) and posts OPENED to callback. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session;
		synchronized (Session.class) {
			session = getActiveSession();
			Context app = activity.getApplicationContext();
			if (session == null || session.app != app)
				session = active = new Session(app);
		}
		session.callback = callback;
		session.owner = activity;
		if (!session.opened)
			session.save(true, "standin-" + FacebookStandin.MY_ID + "-" + UUID.randomUUID());
		session.post(SessionState.OPENED);
		return session;
	}

	public boolean isOpened() {
		return opened;
	}

	/** The token while open, "" otherwise. */
	public String getAccessToken() {
		return opened ? token : "";
	}

	/** Logs out (remembered) and posts CLOSED to the callback. */
	public void closeAndClearTokenInformation() {
		if (!opened)
			return;
		save(false, "");
		post(SessionState.CLOSED);
	}

	Context context() {
		return app;
	}

	private void save(boolean opened, String token) {
		this.opened = opened;
		this.token = token;
		FacebookStandin.prefs(app).edit().putBoolean("opened", opened).putString("token", token).commit();
	}

	private void post(final SessionState state) {
		final StatusCallback callback = this.callback;
		final Activity owner = this.owner;
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!owner.isDestroyed())
				callback.call(this, state, null);
		});
	}
}
