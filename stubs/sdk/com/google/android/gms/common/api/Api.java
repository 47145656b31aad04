// Stand-in for Google Play Games services: an API token given to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
