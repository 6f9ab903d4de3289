/*
 * Holds a product's minimum and maximum price read from JSON and formats them as one display
 * string.
 */
package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceRange implements Serializable {

    @SerializedName("price__min")
    private Double priceMin;
    @SerializedName("price__max")
    private Double priceMax;

    /**
     * Null or both-zero values give ""; equal values give one price, e.g. 500.0 → "TK 500.0";
     * otherwise 100.0 and 250.5 → "TK 100.0 - TK 250.5".
     */
    public String getRangeStr() {

        if (priceMin == null || priceMax == null)
            return "";

        // Nulls are ruled out first because comparing with 0 unboxes the Doubles.
        if (priceMin == 0 && priceMax == 0)
            return "";

        if (priceMin.equals(priceMax))
            return "TK " + priceMin;

        return "TK " + priceMin + " - TK " + priceMax;
    }

    public Double getPriceMax() {
        return priceMax;
    }

    public Double getPriceMin() {
        return priceMin;
    }

}
