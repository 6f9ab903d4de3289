package bd.com.evaly.pages.product.add.model;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded image known by its server id.
 */
public class Image {

    @SerializedName("id")
    private Integer id;

    /**
     * Takes an int, so an Image built in code always has an id.
     */
    public Image(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
