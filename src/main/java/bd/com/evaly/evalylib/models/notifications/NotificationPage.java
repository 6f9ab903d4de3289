package bd.com.evaly.evalylib.models.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's notifications; next is null on the last page.
 */
public class NotificationPage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<Notification> results = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Notification> getResults() {
        return results;
    }

    /**
     * One notification: a title and its text.
     */
    public static class Notification {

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
