// Stand-in for the Firebase Cloud Messaging SDK, which cannot be had here. There is no messaging
// service: getToken() answers with a registration token made once per process from a random UUID.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

	private static FirebaseMessaging instance;
	private final String token = UUID.randomUUID().toString().replace("-", "");

	private FirebaseMessaging() {
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null)
			instance = new FirebaseMessaging();
		return instance;
	}

	public Task<String> getToken() {
		return Tasks.forResult(token);
	}
}
