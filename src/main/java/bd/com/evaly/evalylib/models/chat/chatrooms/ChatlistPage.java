package bd.com.evaly.evalylib.models.chat.chatrooms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's chat rooms; next is null on the last page.
 */
public class ChatlistPage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<ChatRoom> results = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<ChatRoom> getResults() {
        return results;
    }
}
