package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.chat.chatpage.Attachment;

/**
 * Posted when a chat attachment upload finishes; a null attachment means the upload failed.
 */
public class FileUploadEvent {

    private Attachment attachment;
    private boolean success;

    /**
     * Only a null attachment means failure; any returned attachment, even incomplete, counts as
     * success.
     */
    public FileUploadEvent(Attachment attachment) {
        this.attachment = attachment;
        this.success = attachment != null;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public boolean isSuccess() {
        return success;
    }

}
