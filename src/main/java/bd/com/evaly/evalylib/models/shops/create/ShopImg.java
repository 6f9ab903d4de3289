/*
 * Holds an uploaded image's id, written by Gson as {"id": ...}.
 */
package bd.com.evaly.evalylib.models.shops.create;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded image known by its id.
 */
public class ShopImg {

    @SerializedName("id")
    private Integer id;

    /**
     * Leaves the id null until setId is called.
     */
    public ShopImg() {

    }

    public ShopImg(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
