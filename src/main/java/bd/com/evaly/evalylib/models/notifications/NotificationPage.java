package bd.com.evaly.evalylib.models.notifications;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's notifications; next is null on the last page.
 */
public class NotificationPage extends Page {

    /**
     * Gson fills this from the "results" array; it stays null, not an empty list, when the
     * response has no such key.
     */
    @SerializedName("results")
    private List<Notification> results = null;

    public List<Notification> getResults() {
        return results;
    }

    /**
     * One notification: a title and its text.
     */
    public static class Notification {

        /**
         * Boxed, so a missing id stays null rather than 0.
         */
        @SerializedName("id")
        private Integer id;

        @SerializedName("title")
        private String title;

        @SerializedName("message")
        private String message;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
