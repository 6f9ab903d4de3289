package bd.com.evaly.pages.product.add.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper matching the {"image": {"id": ...}} shape of a product thumbnail.
 */
public class Thumbnail {

    @SerializedName("image")
    private Image image;

    /**
     * The image is fixed at construction, so changing it takes a new Thumbnail.
     */
    public Thumbnail(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
