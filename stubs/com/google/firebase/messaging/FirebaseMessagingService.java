// Stand-in for Firebase Cloud Messaging (not served by the registry): the service push messages and
// tokens are handed to. Nothing delivers them here; the host or a test calls the methods itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
