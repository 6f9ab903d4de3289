package bd.com.evaly.evalylib.models.chat.chatrooms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat room between two users; posted with title and users to create one, and returned with its
 * slug and the other participant's details.
 */
public class ChatRoom implements Serializable {

    @SerializedName("slug")
    private String slug;

    @SerializedName("title")
    private String title;

    @SerializedName("user1")
    private String user1;

    @SerializedName("user2")
    private String user2;

    @SerializedName("name_extra")
    private NameExtra nameExtra;

    public ChatRoom() {

    }

    public ChatRoom(String title, String user1, String user2) {
        this.title = title;
        this.user1 = user1;
        this.user2 = user2;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getUser1() {
        return user1;
    }

    public String getUser2() {
        return user2;
    }

    public NameExtra getNameExtra() {
        return nameExtra;
    }
}
