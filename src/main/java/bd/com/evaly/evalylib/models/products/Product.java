/*
 * Product listing model that Gson fills from JSON, nesting Category, Brand, PriceRange and a list
 * of VaryingOption. Besides plain getters it derives two display strings: the price text, taken
 * from PriceRange, and a name cut to fit a short label. Only varyingOptions can be replaced after
 * deserialization.
 */
package bd.com.evaly.evalylib.models.products;

import bd.com.evaly.evalylib.models.brands.Brand;
import bd.com.evaly.evalylib.models.categories.Category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

    @SerializedName("sku")
    private String sku;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("thumbnail_sm")
    private String thumbnailSm;
    @SerializedName("name")
    private String name;
    @SerializedName("slug")
    private String slug;
    @SerializedName("description")
    private String description;
    @SerializedName("price_type")
    private String priceType;
    @SerializedName("category")
    private Category category;
    @SerializedName("brand")
    private Brand brand;
    /**
     * Stays null when the JSON has no items key, so callers check before iterating.
     */
    @SerializedName("items")
    private List<Integer> items = null;
    @SerializedName("price_range")
    private PriceRange priceRange;
    @SerializedName("approved")
    private Boolean approved;

    @SerializedName("origin_code")
    private String originCode;
    /**
     * Null when absent from JSON; setVaryingOptions lets callers replace the list after parsing.
     */
    @SerializedName("varying_options")
    private List<VaryingOption> varyingOptions = null;

    /**
     * Returns "" when there is no price range. getRangeStr itself never returns null, so its text
     * is passed through, and that text may also be "".
     */
    public String getPriceStr(){
        if (getPriceRange() != null && getPriceRange().getRangeStr() != null)
            return getPriceRange().getRangeStr();
        else
            return "";
    }

    /**
     * Names of up to 27 characters come back whole. Longer ones keep their first 26 characters
     * plus "..", so a 30-character name becomes 28 characters.
     */
    public String getNameCropped() {

        if (name == null)
            return "";

        if (name.length() <= 27)
            return name;
        else
            return name.substring(0, 26) + "..";
    }

    public String getSku() {
        return sku;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailSm() { return thumbnailSm; }

    public String getName() {
        return name;
    }

    public String getSlug() { return slug; }

    public String getDescription() {
        return description;
    }

    public String getPriceType() {
        return priceType;
    }

    public Category getCategory() {
        return category;
    }

    public Brand getBrand() {
        return brand;
    }


    public List<Integer> getItems() {
        return items;
    }

    public PriceRange getPriceRange() { return priceRange; }

    public Boolean getApproved() {
        return approved;
    }

    public String getOriginCode() { return originCode; }

    public List<VaryingOption> getVaryingOptions() {
        return varyingOptions;
    }

    public void setVaryingOptions(List<VaryingOption> varyingOptions) {
        this.varyingOptions = varyingOptions;
    }

}
