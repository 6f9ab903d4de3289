/*
 * Pairs an Attribute with an AttrOption and two flags, and Gson maps the JSON keys attribute,
 * is_variation, is_bulk_creation and option onto these fields; the accessors only read and write
 * them.
 */
package bd.com.evaly.pages.product.add.model;

import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Attribute;

import com.google.gson.annotations.SerializedName;

public class AttributeValue {
    @SerializedName("attribute")
    private Attribute attribute;
    @SerializedName("is_variation")
    private Boolean isVariation;
    @SerializedName("is_bulk_creation")
    private Boolean isBulkCreation;
    @SerializedName("option")
    private AttrOption option;

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public Boolean getVariation() {
        return isVariation;
    }

    public void setVariation(Boolean variation) {
        isVariation = variation;
    }

    public Boolean getBulkCreation() {
        return isBulkCreation;
    }

    public void setBulkCreation(Boolean bulkCreation) {
        isBulkCreation = bulkCreation;
    }

    public AttrOption getOption() {
        return option;
    }

    public void setOption(AttrOption option) {
        this.option = option;
    }
}
