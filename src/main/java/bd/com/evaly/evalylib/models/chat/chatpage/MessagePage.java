package bd.com.evaly.evalylib.models.chat.chatpage;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a chat room's messages; next is null on the last page.
 */
public class MessagePage extends Page {

    /**
     * This stays null when the response has no results key, so check it before iterating.
     */
    @SerializedName("results")
    private List<Message> results = null;

    public List<Message> getResults() {
        return results;
    }
}
