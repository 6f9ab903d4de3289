package bd.com.evaly.evalylib.models.brands;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of brands; next is null on the last page.
 */
public class BrandPage extends Page {

    /**
     * This stays null when the response has no results key, so check it before iterating.
     */
    @SerializedName("results")
    private List<Brand> brands = null;

    public List<Brand> getBrands() {
        return brands;
    }
}
