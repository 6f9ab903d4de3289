package bd.com.evaly.evalylib.firebase.model;

import com.google.gson.annotations.SerializedName;

/**
 * A push data message. Its type says what to do with it: "promotional" opens the promo screen,
 * "no_see" opens noSeeUrl without showing anything, and any other type is shown as a
 * notification.
 */
public class PushMessage {

    /**
     * These are compared case-sensitively with the incoming type, so they must match the server's
     * strings exactly.
     */
    public static final String TYPE_PROMOTIONAL = "promotional";
    public static final String TYPE_NO_SEE = "no_see";

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("type")
    private String type;

    @SerializedName("code")
    private String code;

    /**
     * Unlike the other keys, this one is camel case in the payload.
     */
    @SerializedName("noSeeUrl")
    private String noSeeUrl;

    public PushMessage(String title, String message, String type, String code, String noSeeUrl) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.code = code;
        this.noSeeUrl = noSeeUrl;
    }

    /**
     * A null type is neither promotional nor no-see.
     */
    public boolean isPromotional() {
        return TYPE_PROMOTIONAL.equals(type);
    }

    public boolean isNoSee() {
        // equals is called on the constant, so a null type gives false rather than throwing.
        return TYPE_NO_SEE.equals(type);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getNoSeeUrl() {
        return noSeeUrl;
    }
}
