/*
 * Carries a shop product's commission as read from JSON: a rate type and two rate values, percent
 * and static. All three stay strings, so callers parse any numbers; the fields are public and also
 * have setters.
 */
package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

public class ShopProductCommission {

    @SerializedName("rate_type")
    public String rateType;

    @SerializedName("rate_in_percent")
    public String rateInPercent;

    @SerializedName("rate_in_static")
    public String rateInStatic;

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getRateInPercent() {
        return rateInPercent;
    }

    public void setRateInPercent(String rateInPercent) {
        this.rateInPercent = rateInPercent;
    }

    public String getRateInStatic() {
        return rateInStatic;
    }

    public void setRateInStatic(String rateInStatic) {
        this.rateInStatic = rateInStatic;
    }
}
