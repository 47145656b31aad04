package com.facebook;

/** Stand-in for the Facebook SDK: an error reported by the SDK (a dialog that could not be shown). */
public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
