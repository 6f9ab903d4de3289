package bd.com.evaly.evalylib.models.brands;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of brands; next is null on the last page.
 */
public class BrandPage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<Brand> brands = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Brand> getBrands() {
        return brands;
    }
}
