/*
 * Shows one system notification for a push message. The builder takes its title and text from the
 * PushMessage, and a tap opens the given activity through a back stack built by TaskStackBuilder.
 * On Android O and later a high-importance channel is created and attached before posting. Every
 * call posts under the same fixed id.
 */
package bd.com.evaly.evalylib.commons.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.firebase.model.PushMessage;

public class Notifications {


    /**
     * activityClass is the activity opened on tap, and addParentStack builds its back stack from
     * the manifest's parent declarations.
     */
    public static void showPushNotification(Context context, PushMessage pushMessage, Class activityClass){

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(pushMessage.getTitle())
                        .setContentText(pushMessage.getMessage())
                        .setAutoCancel(true);

        // The default notification sound is set on the builder, so it applies whether or not a
        // channel is used.
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


        Intent resultIntent = new Intent(context, activityClass);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(activityClass);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT updates the existing PendingIntent for this
        // activity instead of creating another one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Channels exist only from API 26 (O); there a notification must name a channel or it is
        // not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = context.getString(R.string.label_evaly_notifications);
            // the push message code doubles as the channel id
            String channelId = pushMessage.getCode();
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Creating a channel whose id already exists makes no duplicate, so repeat calls with
            // the same code reuse it.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

            mBuilder.setChannelId(channelId);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Because the id is always 1, a new push replaces whatever notification this method showed
        // before instead of stacking.
        int mNotificationId = 1;
        // mId allows you to update the notification later on.
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }



}
