package bd.com.evaly.evalylib.models.chat.chatpage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a chat room's messages; next is null on the last page.
 */
public class MessagePage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<Message> results = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Message> getResults() {
        return results;
    }
}
