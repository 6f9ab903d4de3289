package bd.com.evaly.evalylib.models.chat.chatrooms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat room between two users; posted with title and users to create one, and returned with its
 * slug.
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

    /**
     * Gson fills parsed rooms through this. slug is set only from a server response.
     */
    public ChatRoom() {

    }

    /**
     * Leaves slug null, and the server fills it in once the room is created.
     */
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
}
