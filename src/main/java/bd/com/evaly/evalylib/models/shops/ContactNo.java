package bd.com.evaly.evalylib.models.shops;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A phone number of a shop owner.
 */
public class ContactNo implements Serializable {

    /**
     * Kept as text, so a leading zero or plus sign is preserved.
     */
    @SerializedName("number")
    private String number;

    public String getNumber() {
        return number;
    }
}
