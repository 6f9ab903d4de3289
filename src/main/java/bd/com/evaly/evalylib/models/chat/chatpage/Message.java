/*
 * Chat message that Gson maps from JSON, plus a sending flag with no annotated key. A ChatMessage
 * (username, text, attachment) can be wrapped into a Message marked as sending, whose User carries
 * only the username. getTime parses the server datetime string. isNotMine compares the message
 * user's username with the logged-in account from AuthStore.
 */
package bd.com.evaly.evalylib.models.chat.chatpage;

import android.content.Context;

import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.DateUtils;
import bd.com.evaly.evalylib.models.user.User;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

public class Message {

    @SerializedName("message")
    private String message;

    @SerializedName("user")
    private User user;

    @SerializedName("id")
    private Integer id;

    @SerializedName("datetime")
    private String datetime;

    @SerializedName("attachment")
    private Attachment attachment;

    /**
     * Set to true by the ChatMessage constructor; the other constructors leave it false until
     * setSending changes it.
     */
    private boolean sending;

    public Message() {
    }

    public Message(String message) {
        this.message = message;
    }

    /**
     * A null chatMessage yields an empty Message with every field null and sending false, the same
     * as the no-argument constructor.
     */
    public Message(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        this.message = chatMessage.getMessage();
        sending = true;
        // The new User holds only the username, which is what isNotMine compares. The id and
        // datetime fields stay null until server data fills them.
        user = new User();
        user.setUsername(chatMessage.getUsername());

        attachment = chatMessage.getAttachment();
    }

    /**
     * Parses datetime with the server date format. Any ParseException yields the current moment,
     * so an unparsable value shows as now instead of failing.
     */
    public Date getTime() {
        try {
            return DateUtils.parseDate(datetime, DateUtils.SERVER_DATE_FORMAT);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Returns false whenever no one is logged in, so every message then counts as the user's own.
     * Otherwise it returns true when the usernames differ; for example, logged-in u1 and sender u2
     * give true.
     */
    public boolean isNotMine(Context context) {
        if (!AuthStore.isLoggedIn(context)) {
            return false;
        } else {
            String username = AuthStore.getAuth(context).getUsername();
            // equals is called on the logged-in username, so a null sender username gives false
            // here and the message counts as not mine.
            return !username.equals(user.getUsername());
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * Outgoing-message holder with a username, text and optional attachment. It becomes a Message
     * through the Message(ChatMessage) constructor.
     */
    public static class ChatMessage {

        private String username;

        private String message;

        private Attachment attachment;

        public ChatMessage() {
        }

        public ChatMessage(String username, String message) {
            this.username = username;
            this.message = message;
            // The two-argument form leaves the attachment null, so a Message built from it has no
            // attachment.
            attachment = null;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public Attachment getAttachment() {
            return attachment;
        }

        public void setAttachment(Attachment attachment) {
            this.attachment = attachment;
        }
    }


}
