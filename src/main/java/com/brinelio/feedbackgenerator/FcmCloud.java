/*
 * Firebase instance-ID service. Whenever the registration token is first generated or later
 * refreshed, onTokenRefresh reads the current token, logs it under the TAG constant imported from
 * ContentValues, and passes it to sendRegistrationToServer.
 */
package com.brinelio.feedbackgenerator;

import static android.content.ContentValues.TAG;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmCloud extends FirebaseInstanceIdService {
    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Runs on every refresh, so each new token is handed over as soon as it changes.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Meant to associate the user's FCM InstanceID token with a server-side account.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // TODO: Implement this method to send token to your app server.
    }


}
