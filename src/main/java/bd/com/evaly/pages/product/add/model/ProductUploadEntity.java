/*
 * Collects a new product's fields through setters and is written by Gson as the upload body, with
 * brand and category nested as whole objects. Fields left unset stay null, and Gson's default
 * settings leave null fields out of the JSON. isValid is the check to run before sending.
 */
package bd.com.evaly.pages.product.add.model;

import bd.com.evaly.evalylib.commons.utils.Utils;
import bd.com.evaly.evalylib.models.brands.Brand;
import bd.com.evaly.evalylib.models.categories.Category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a new product: its name and texts, where it belongs, its chosen attribute values and
 * its thumbnail.
 */
public class ProductUploadEntity {

    @SerializedName("name")
    private String name;

    @SerializedName("short_description")
    private String shortDescription;

    @SerializedName("origin_code")
    private String originCode;

    @SerializedName("brand")
    private Brand brand;

    @SerializedName("category")
    private Category category;

    @SerializedName("attribute_values")
    private List<AttributeValue> attributeValues;

    @SerializedName("thumbnail")
    private Thumbnail thumbnail;

    /**
     * Every field starts null; callers fill them through the setters.
     */
    public ProductUploadEntity() {

    }

    /**
     * A product needs a non-empty name, a category and a brand.
     */
    public boolean isValid() {
        // Category and brand are only checked for null, not for content; short description, origin
        // code, attribute values and thumbnail are optional.
        return Utils.NOT_NULL_NOT_EMPTY(name) && category != null && brand != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Short description and attribute values have setters but no getters: they are only written
     * out to the JSON.
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setAttributeValues(List<AttributeValue> attributeValues) {
        this.attributeValues = attributeValues;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    /**
     * Example: new Thumbnail(new Image(12)) is written as "thumbnail": {"image": {"id": 12}}.
     */
    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }
}
