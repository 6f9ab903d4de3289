package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.chat.chatrooms.ChatRoom;

/**
 * Posted when a chat room is created; a null room means the call failed.
 */
public class ChatRoomCreatedEvent {

    private ChatRoom chatRoom;
    private boolean success;

    /**
     * The room is kept for the subscriber; success is only whether it is not null.
     */
    public ChatRoomCreatedEvent(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
        this.success = chatRoom != null;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public boolean isSuccess() {
        return success;
    }

}
