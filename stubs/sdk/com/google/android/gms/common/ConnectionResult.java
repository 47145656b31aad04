// Stand-in for Google Play Games services: the result of a failed connection (the stand-in
// always signs in, so it is only handed over, never made by the stand-in itself).
package com.google.android.gms.common;

public class ConnectionResult {

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
