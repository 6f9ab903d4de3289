package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.notifications.NotificationPage;

/**
 * Posted when a page of notifications is loaded; a null page means the load failed.
 */
public class NotificationsLoadedEvent {

    private NotificationPage notificationPage;
    private boolean success;

    public NotificationsLoadedEvent(NotificationPage notificationPage) {
        this.notificationPage = notificationPage;
        // Success tracks only the page object, so an empty notification list still reports
        // success.
        this.success = notificationPage != null;
    }

    public NotificationPage getNotificationPage() {
        return notificationPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
