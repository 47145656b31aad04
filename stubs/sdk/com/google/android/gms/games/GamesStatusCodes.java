// Stand-in for Google Play Games services: the status codes the stand-in hands to listeners.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	/** The client is not connected. */
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	/** The room relay can't be reached, or refused the request. */
	public static final int STATUS_NETWORK_ERROR_OPERATION_FAILED = 6;
}
