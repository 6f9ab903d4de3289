/*
 * Gson wrapper whose single field holds the EImageObj read from the JSON key images, or null when
 * absent.
 */
package bd.com.evaly.evalylib.models.images;

import com.google.gson.annotations.SerializedName;

public class EvalyImageGallery {

    @SerializedName("images")
    private EImageObj images = null;

    public EImageObj getImages() {
        return images;
    }

    public void setImages(EImageObj images) {
        this.images = images;
    }
}
