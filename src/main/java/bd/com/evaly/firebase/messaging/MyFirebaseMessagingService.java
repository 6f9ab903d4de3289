/*
 * Handles Firebase Cloud Messaging callbacks for the app. A refreshed token is logged, stored
 * through AuthStore and passed to BMRLogger. An incoming data message is turned into a
 * PushMessage, logged, and then routed to exactly one of three outcomes: a promo screen, a URL
 * opened directly, or a system notification that opens MainActivity_.
 */
package bd.com.evaly.firebase.messaging;

import android.content.Intent;

import bd.com.evaly.MainActivity_;
import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.notifications.Notifications;
import bd.com.evaly.evalylib.commons.utils.Logger;
import bd.com.evaly.evalylib.firebase.model.PushMessage;
import bd.com.evaly.pages.promo.PromoActivity_;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {

        Logger.d("Firebase Refreshed token: " + token);

        AuthStore.saveFirebaseToken(this, token);

        BMRLogger.dispatchFirebaseUserToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // Fields come only from the data payload, and Map.get gives null for an absent key, so the
        // PushMessage may hold a null title, message, type, code or URL.
        Map<String, String> data = remoteMessage.getData();

        PushMessage message = new PushMessage(
                data.get("title"),
                data.get("message"),
                data.get("type"),
                data.get("code"),
                data.get("noSeeUrl")
        );

        BMRLogger.logPushMessage(this, message);

        if (message.isPromotional()) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context, not from an activity.
            PromoActivity_.intent(this)
                    .code(message.getCode())
                    .message(message.getMessage())
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        } else if (message.isNoSee()) {
            // A null, empty or whitespace-only URL, such as "  ", is dropped silently: no page
            // opens and no notification is shown either.
            if (message.getNoSeeUrl() != null && !message.getNoSeeUrl().trim().isEmpty())
                Commons.openUrl(this, message.getNoSeeUrl());
        } else {
            Notifications.showPushNotification(this, message, MainActivity_.class);
        }

    }

}
