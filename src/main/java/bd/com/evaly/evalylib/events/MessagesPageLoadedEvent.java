package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.chat.chatpage.MessagePage;

/**
 * Posted when a page of chat messages is loaded; a null page means the load failed.
 */
public class MessagesPageLoadedEvent {

    private MessagePage messagePage;
    private boolean success;

    public MessagesPageLoadedEvent(MessagePage messagePage) {
        this.messagePage = messagePage;
        // A page with no messages still counts as success. Only a missing page means failure.
        this.success = messagePage != null;
    }

    public MessagePage getMessagePage() {
        return messagePage;
    }

    public boolean isSuccess() {
        return success;
    }

}
