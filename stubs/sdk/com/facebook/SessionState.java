package com.facebook;

/** Stand-in for the Facebook SDK: the states a Session reports to its callback. */
public enum SessionState {
	OPENED, CLOSED
}
