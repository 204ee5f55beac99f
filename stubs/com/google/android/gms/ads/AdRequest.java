/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here).
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
	public static final int GENDER_UNKNOWN = 0;

	public static final class Builder {
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
