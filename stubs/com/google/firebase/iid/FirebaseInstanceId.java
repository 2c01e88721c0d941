/*
 * Stand-in for Firebase's instance ID, which is not served here: no server is reached; the token
 * is a random one made on this device, once per run.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null in this stub, while the real getToken can give null before a token exists.
     */
    public String getToken() {
        return token;
    }
}
