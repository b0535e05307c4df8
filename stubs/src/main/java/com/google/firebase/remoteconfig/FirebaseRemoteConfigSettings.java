// Stand-in for the Firebase Remote Config SDK, which cannot be had here. The settings carry
// nothing: the stand-in FirebaseRemoteConfig has no service to fetch from.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

	private FirebaseRemoteConfigSettings() {
	}

	public static class Builder {

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings();
		}
	}
}
