/*
 * Each call runs the request on a new thread of its own; unlike the SDK, whose executeAsync
 * returns a RequestAsyncTask, this executeAsync returns nothing.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's Request: answers a few Graph paths from the stand-in's account
 * (FacebookStandin) on a background thread and posts the callback to the main thread. Paths: me,
 * app/scores (GET), me/scores (POST score), me/feed (POST message), {id}/picture (GET, always
 * answered as with redirect=false).
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath == null ? "" : graphPath.replaceAll("^/+", "");
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, response -> {
			if (callback != null)
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
		});
	}

	public void executeAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final Response response = execute();
			if (callback != null)
				main.post(() -> callback.onCompleted(response));
		}, "standin-facebook-request").start();
	}

	private Response execute() {
		if (session == null || !session.isOpened())
			return error("session is not open");
		Context context = session.context();
		boolean get = httpMethod == HttpMethod.GET;
		try {
			if (get && graphPath.equals("me"))
				return answer(new User(user(FacebookStandin.MY_ID, FacebookStandin.myName())));
			if (get && graphPath.equals("app/scores")) {
				List<JSONObject> scores = new ArrayList<>();
				int mine = FacebookStandin.prefs(context).getInt("score", -1);
				if (mine >= 0)
					scores.add(score(FacebookStandin.MY_ID, FacebookStandin.myName(), mine));
				for (String[] f : FacebookStandin.friends())
					scores.add(score(f[0], f[1], Integer.parseInt(f[2])));
				scores.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
				return answer(new JsonObject(new JSONObject().put("data", new JSONArray(scores))));
			}
			if (!get && graphPath.equals("me/scores")) {
				String score = parameters.getString("score");
				if (score == null || !score.trim().matches("\\d+"))
					return error("score must be a number: " + score);
				FacebookStandin.prefs(context).edit().putInt("score", Integer.parseInt(score.trim())).commit();
				return answer(new JsonObject(new JSONObject().put("success", true)));
			}
			if (!get && graphPath.equals("me/feed")) {
				String id = FacebookStandin.addPost(context, parameters.getString("message"));
				return answer(new JsonObject(new JSONObject().put("id", id)));
			}
			if (get && graphPath.matches("\\w+/picture")) {
				String id = graphPath.substring(0, graphPath.indexOf('/'));
				id = id.equals("me") ? FacebookStandin.MY_ID : id;
				if (FacebookStandin.nameOf(id) == null)
					return error("unknown user " + id);
				JSONObject data = new JSONObject().put("url", FacebookStandin.pictureUrl(context, id)).put("is_silhouette", false);
				return answer(new JsonObject(new JSONObject().put("data", data)));
			}
			return error("unknown path " + httpMethod + " " + graphPath);
		} catch (Exception e) {
			return error(e.toString());
		}
	}

	private static JSONObject user(String id, String name) throws Exception {
		return new JSONObject().put("id", id).put("name", name);
	}

	private static JSONObject score(String id, String name, int score) throws Exception {
		return new JSONObject().put("user", user(id, name)).put("score", score);
	}

	private static Response answer(GraphObject graphObject) {
		return new Response(graphObject, null);
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}

	/** A graph object over a JSONObject. */
	private static class JsonObject implements GraphObject {
		final JSONObject json;

		JsonObject(JSONObject json) {
			this.json = json;
		}

		public JSONObject getInnerJSONObject() {
			return json;
		}

		public Object getProperty(String name) {
			Object value = json.opt(name);
			return value == JSONObject.NULL ? null : value;
		}
	}

	private static final class User extends JsonObject implements GraphUser {
		User(JSONObject json) {
			super(json);
		}

		public String getId() {
			return json.optString("id");
		}

		public String getName() {
			return json.optString("name");
		}
	}
}
