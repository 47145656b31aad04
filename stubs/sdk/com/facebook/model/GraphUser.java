package com.facebook.model;

/** Stand-in for the Facebook SDK: a user answered by the Graph API. */
public interface GraphUser extends GraphObject {

	String getId();

	String getName();
}
