// Stand-in for Play services' AdvertisingIdClient (not served here): there are no Play services on
// this host, so the lookup always fails with GooglePlayServicesNotAvailableException.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdClient {
	private static final int SERVICE_MISSING = 1;

	public static Info getAdvertisingIdInfo(Context context) throws IOException,
			IllegalStateException, GooglePlayServicesNotAvailableException,
			GooglePlayServicesRepairableException {
		throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		public Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
