package bd.com.evaly.evalylib.firebase.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that registers this device's push token for the logged-in user.
 */
public class Token {

    @SerializedName("token")
    private String token;

    public Token(String token) {
        // With Gson's default settings null fields are left out, so a null token sends {}.
        this.token = token;
    }
}
