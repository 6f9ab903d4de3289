package bd.com.evaly.evalylib.models.shops;

import com.google.gson.annotations.SerializedName;

/**
 * A phone number of a shop owner.
 */
public class ContactNo {

    @SerializedName("number")
    private String number;

    public String getNumber() {
        return number;
    }
}
