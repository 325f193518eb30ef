/*
 * Plain stand-in for Google Mobile Ads' ad request, which no registry serves: it asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignores the id, unlike the real builder.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
