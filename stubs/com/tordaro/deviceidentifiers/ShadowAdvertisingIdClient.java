/*
 * Stand-in for Google Play services' advertising-ID service, which Robolectric's phone lacks: a
 * Robolectric shadow of the real client, registered in robolectric.properties. It answers the
 * phone's advertising ID, a random UUID made once as Play services does, with limit-ad-tracking off.
 */
package com.tordaro.deviceidentifiers;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {

	private static final String ADVERTISING_ID = UUID.randomUUID().toString();

	@Implementation
	protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context ctx) {
		return new AdvertisingIdClient.Info(ADVERTISING_ID, false);
	}
}
