/*
 * Serializable profile details for a chat-room name, mapped by Gson from JSON. It holds a full
 * name, a value under the key desicnation, a thumbnail and a profile picture. Every field is read
 * and written through a plain getter and setter pair.
 */
package bd.com.evaly.evalylib.models.chat.chatrooms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NameExtra implements Serializable {

    @SerializedName("full_name")
    private String fullName;

    /**
     * Gson fills this field only from the exact key desicnation, so changing the annotation string
     * changes which JSON key it reads.
     */
    @SerializedName("desicnation")
    private String desicnation;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("profile_picture")
    private String profilePicture;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDesicnation() {
        return desicnation;
    }

    public void setDesicnation(String desicnation) {
        this.desicnation = desicnation;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
