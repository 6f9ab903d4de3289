/*
 * Wraps one ShopImg read from the JSON key image; it stays null until set or deserialized.
 */
package bd.com.evaly.evalylib.models.shops.create;

import com.google.gson.annotations.SerializedName;

public class ShopLogo {

    @SerializedName("image")
    private ShopImg image;

    public ShopImg getImage() {
        return image;
    }

    public void setImage(ShopImg image) {
        this.image = image;
    }

}
