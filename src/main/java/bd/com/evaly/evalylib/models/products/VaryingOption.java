/*
 * Pairs one Attribute with the Variation list offered for it, forming one entry of a product's
 * varying options.
 */
package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VaryingOption implements Serializable {

    @SerializedName("attribute")
    private Attribute attribute;
    /**
     * Gson reads this list from either "variations" or "option" and writes it back as
     * "variations". It is null when neither key is present.
     */
    @SerializedName(value = "variations", alternate = {"option"})
    private List<Variation> variations = null;

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public List<Variation> getVariations() {
        return variations;
    }

    public void setVariations(List<Variation> variations) {
        this.variations = variations;
    }

}
