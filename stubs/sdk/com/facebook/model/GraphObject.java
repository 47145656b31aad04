package com.facebook.model;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK: a JSON object answered by the Graph API. */
public interface GraphObject {

	JSONObject getInnerJSONObject();

	/** The raw org.json value of a property (JSONObject, JSONArray, String, number, Boolean), null if absent. */
	Object getProperty(String name);
}
