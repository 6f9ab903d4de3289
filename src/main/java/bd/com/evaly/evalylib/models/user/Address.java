package bd.com.evaly.evalylib.models.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address, kept as one line of text.
 */
public class Address implements Serializable {

    @SerializedName("address")
    private String address;

    /**
     * Gson can build an Address through this constructor; the address stays null if the JSON omits
     * it.
     */
    public Address() {

    }

    public Address(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
