package bd.com.evaly.evalylib.models.images;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The images of a product or product item; null when the key is missing.
 */
public class EImageObj {

    /**
     * A present but empty array gives an empty list, which is not the same as null.
     */
    @SerializedName("images")
    private List<EImage> images = null;

    public List<EImage> getImages() {
        return images;
    }
}
