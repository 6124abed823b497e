/*
 * Stand-in for Firebase Cloud Messaging: a device token made once per run, topics kept in a set.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final String token = UUID.randomUUID().toString();
    public final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>(true, null);
    }

    /**
     * Already complete with a random token; Firebase fetches tokens asynchronously.
     */
    public Task<String> getToken() {
        return new Task<>(true, token);
    }
}
