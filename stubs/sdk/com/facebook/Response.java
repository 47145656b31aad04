package com.facebook;

import com.facebook.model.GraphObject;

/** Stand-in for the Facebook SDK: the result of a Graph request, either a graph object or an error. */
public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** The answer, null on error. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/** Why it failed, null on success. */
	public FacebookRequestError getError() {
		return error;
	}
}
