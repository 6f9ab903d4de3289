package bd.com.evaly.evalylib.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a login leaves behind: the token and the claims read from it. AuthStore keeps it as JSON in
 * preferences, and an empty one stands for nobody logged in.
 */
public class UserAuth {

    /**
     * Name of the group whose members own shops.
     */
    public static final String GROUP_SHOP_OWNER = "shop_owner";

    /**
     * id is boxed, so an empty auth has a null id rather than 0.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("username")
    private String username;

    @SerializedName("name")
    private String name;

    @SerializedName("access_token")
    private String access_token;

    /**
     * Primitives, so an empty auth reads as a plain user and a null claim throws in the setter.
     */
    @SerializedName("staff")
    private boolean staff;

    @SerializedName("verified")
    private boolean verified;

    @SerializedName("admin")
    private boolean admin;

    /**
     * groups stays null in an empty auth. isShopOwner allows for that.
     */
    @SerializedName("groups")
    private List<String> groups;

    /**
     * Builds the empty auth, with every object field null and every flag false.
     */
    public UserAuth() {

    }

    /**
     * The groups joined with commas, e.g. "shop_owner,buyer".
     */
    public String getGroupsString() {
        // groups must be set first, because String.join throws NullPointerException on a null
        // list. An empty list gives "".
        return String.join(",", groups);
    }

    /**
     * False when the groups are unknown, as for an empty auth.
     */
    public boolean isShopOwner() {
        return groups != null && groups.contains(GROUP_SHOP_OWNER);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public boolean isStaff() {
        return staff;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }
}
