// Stand-in for Play services' exception (not served here): Play services need a repair.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
