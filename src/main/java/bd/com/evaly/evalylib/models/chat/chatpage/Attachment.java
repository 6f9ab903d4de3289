package bd.com.evaly.evalylib.models.chat.chatpage;

import com.google.gson.annotations.SerializedName;

/**
 * A file sent with a chat message, as the server returns it after the upload.
 */
public class Attachment {

    @SerializedName("id")
    private Integer id;

    /**
     * Maps the snake_case key attached_file. Renaming the field without this annotation stops it
     * being parsed.
     */
    @SerializedName("attached_file")
    private String attachedFile;

    public Integer getId() {
        return id;
    }

    public String getAttachedFile() {
        return attachedFile;
    }
}
