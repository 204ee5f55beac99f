/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in/share service, not rebuilt here): no callback is
 * registered, so no activity result is taken.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					// Always false; the SDK's returns true for registered requests.
					return false;
				}
			};
		}
	}
}
