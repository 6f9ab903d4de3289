/*
 * Holds a shop's commission on a product as read from JSON: a rate type string, a whole-number
 * percentage and a static rate. Because rateInStatic is typed Object, Gson stores whatever JSON
 * value appears there, for example a Double for a number or a String for text, so callers must
 * check its runtime type.
 */
package bd.com.evaly.pages.product.details.enlistshop.models;

import com.google.gson.annotations.SerializedName;

public class ShopProductCommission {

    @SerializedName("rate_type")
    private String rateType;
    @SerializedName("rate_in_percent")
    private Integer rateInPercent;
    @SerializedName("rate_in_static")
    private Object rateInStatic;

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public Integer getRateInPercent() {
        return rateInPercent;
    }

    public void setRateInPercent(Integer rateInPercent) {
        this.rateInPercent = rateInPercent;
    }

    public Object getRateInStatic() {
        return rateInStatic;
    }

    public void setRateInStatic(Object rateInStatic) {
        this.rateInStatic = rateInStatic;
    }
}
