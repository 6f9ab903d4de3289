package bd.com.evaly.evalylib.models.chat.chatrooms;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's chat rooms; next is null on the last page.
 */
public class ChatlistPage extends Page {

    /**
     * This stays null when the response has no results key, so check it before iterating.
     */
    @SerializedName("results")
    private List<ChatRoom> results = null;

    public List<ChatRoom> getResults() {
        return results;
    }
}
