// Stand-in for Google Play Games services: an OAuth scope token given to
// GoogleApiClient.Builder.addScope.
package com.google.android.gms.common.api;

public final class Scope {

	private final String name;

	public Scope(String name) {
		this.name = name;
	}
}
