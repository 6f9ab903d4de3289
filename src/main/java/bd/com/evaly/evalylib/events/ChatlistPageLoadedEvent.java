package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.chat.chatrooms.ChatlistPage;

/**
 * Posted when a page of the chat list is loaded, with the query it was asked for, so search
 * results can be told from the plain list. A null page means the load failed.
 */
public class ChatlistPageLoadedEvent {

    private ChatlistPage chatlistPage;
    private String query;
    private boolean success;

    /**
     * The query is kept as given. Only a null page is a failure; an empty page is success.
     */
    public ChatlistPageLoadedEvent(ChatlistPage chatlistPage, String query) {
        this.chatlistPage = chatlistPage;
        this.query = query;
        this.success = chatlistPage != null;
    }

    public ChatlistPage getChatlistPage() {
        return chatlistPage;
    }

    public String getQuery() {
        return query;
    }

    public boolean isSuccess() {
        return success;
    }

}
