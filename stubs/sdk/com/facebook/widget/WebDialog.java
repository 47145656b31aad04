/*
 * This WebDialog is not a Dialog subclass, unlike the SDK's, and its builders accept any session.
 * The SDK's builder throws a FacebookException when handed a session that is not open; here show()
 * reports that case to the listener instead.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookStandin;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's WebDialog: the requests (invite) and feed (post) dialogs are a
 * plain AlertDialog titled "Facebook" with SEND or SHARE and CANCEL; sending stores the invite or
 * post with the stand-in's account (FacebookStandin).
 */
public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class BuilderBase<T extends BuilderBase<T>> {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private final boolean feed;
		private OnCompleteListener listener;

		BuilderBase(Context context, Session session, Bundle parameters, boolean feed) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
			this.feed = feed;
		}

		@SuppressWarnings("unchecked")
		public T setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (T) this;
		}

		public WebDialog build() {
			return new WebDialog(feed, context, session, parameters, listener);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters, false);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters, true);
		}
	}

	private final boolean feed;
	private final Context context;
	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;
	private boolean done;

	private WebDialog(boolean feed, Context context, Session session, Bundle parameters, OnCompleteListener listener) {
		this.feed = feed;
		this.context = context;
		this.session = session;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.listener = listener;
	}

	/** Shows the dialog; not logged in, completes at once with an error instead. */
	public void show() {
		if (session == null || !session.isOpened()) {
			complete(null, new FacebookException("not logged in"));
			return;
		}
		String text;
		if (feed) {
			text = "Post to your wall: " + first("description", "name", "caption");
		} else {
			List<String> names = new ArrayList<>();
			for (String[] f : FacebookStandin.friends())
				names.add(f[1]);
			String message = parameters.getString("message");
			text = "Invite friends: " + String.join(", ", names) + (message == null ? "" : " - " + message);
		}
		final String post = first("description", "name", "caption");
		new AlertDialog.Builder(context).setTitle("Facebook").setMessage(text)
				.setPositiveButton(feed ? "SHARE" : "SEND", (dialog, which) -> {
					Bundle values = new Bundle();
					if (feed) {
						values.putString("post_id", FacebookStandin.addPost(context.getApplicationContext(), post));
					} else {
						values.putString("request", FacebookStandin.addInvite(context.getApplicationContext(), parameters.getString("message")));
						List<String[]> friends = FacebookStandin.friends();
						for (int i = 0; i < friends.size(); i++)
							values.putString("to[" + i + "]", friends.get(i)[0]);
					}
					complete(values, null);
				})
				.setNegativeButton("CANCEL", (dialog, which) -> complete(null, new FacebookOperationCanceledException("cancelled")))
				.setOnCancelListener(dialog -> complete(null, new FacebookOperationCanceledException("cancelled")))
				.show();
	}

	private String first(String... keys) {
		for (String key : keys)
			if (parameters.getString(key) != null)
				return parameters.getString(key);
		return "";
	}

	private void complete(Bundle values, FacebookException error) {
		if (done || listener == null)
			return;
		done = true;
		listener.onComplete(values, error);
	}
}
