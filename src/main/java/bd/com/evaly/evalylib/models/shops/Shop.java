package bd.com.evaly.evalylib.models.shops;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A shop with its owner; fields stay null when the JSON omits them.
 */
public class Shop implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;

    @SerializedName("logo")
    private String logo;

    @SerializedName("address")
    private String address;

    /**
     * Null when the JSON has no "owner". getFirstOwnerPhoneNumber handles that case, but callers
     * of getOwner must handle it too.
     */
    @SerializedName("owner")
    private Owner owner;

    /**
     * How many items the shop sells, as counted by the server.
     */
    @SerializedName("selling_items_count")
    private Integer sellingItemsCount;

    /**
     * The owner's first contact number, or "" when there is no owner or no number.
     */
    public String getFirstOwnerPhoneNumber() {
        // Each check guards the next call. A null or empty "contact_no" would otherwise end in a
        // NullPointerException or IndexOutOfBoundsException from get(0).
        if (owner == null || owner.getContactNo() == null || owner.getContactNo().isEmpty())
            return "";
        // Only the first number is returned, and it can itself be null if that entry has no
        // "number".
        return owner.getContactNo().get(0).getNumber();
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public Owner getOwner() {
        return owner;
    }

    public Integer getSellingItemsCount() {
        return sellingItemsCount;
    }

    /**
     * The user who owns a shop, with the numbers buyers can call.
     */
    public static class Owner implements Serializable {

        @SerializedName("username")
        private String username;

        @SerializedName("contact_no")
        private List<ContactNo> contactNo = null;

        public String getUsername() {
            return username;
        }

        public List<ContactNo> getContactNo() {
            return contactNo;
        }
    }
}
