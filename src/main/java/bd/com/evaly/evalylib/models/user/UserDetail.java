package bd.com.evaly.evalylib.models.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's profile with the addresses they deliver to; sent back whole when the addresses change.
 */
public class UserDetail {

    @SerializedName("username")
    private String username;

    @SerializedName("full_name")
    private String fullName;

    /**
     * Null when the JSON has no "addresses" key.
     */
    @SerializedName("addresses")
    private List<Address> addresses = null;

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * Replaces the whole list rather than merging into it. Pass every address to keep, including
     * the unchanged ones.
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }
}
