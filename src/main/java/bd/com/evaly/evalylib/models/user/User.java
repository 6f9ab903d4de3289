package bd.com.evaly.evalylib.models.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as the server shows one (an order's customer, a message's sender), and the body of a
 * registration; Gson leaves out the fields that are null, such as a missing business id.
 */
public class User implements Serializable {

    @SerializedName("username")
    private String username;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("password")
    private String password;

    @SerializedName("business_id")
    private String businessId;

    public User() {

    }

    /**
     * Used for registration, so username stays null here. The password is kept only to be
     * serialized, and it has no getter.
     */
    public User(String fullName, String phoneNumber, String password, String businessId) {
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.businessId = businessId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
