package bd.com.evaly.evalylib.models.products;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of products; next is null on the last page.
 */
public class ProductPage extends Page {

    /**
     * Null, not an empty list, when the response carries no "results" key.
     */
    @SerializedName("results")
    private List<Product> products = null;

    public List<Product> getProducts() {
        return products;
    }
}
