package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of products; next is null on the last page.
 */
public class ProductPage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<Product> products = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Product> getProducts() {
        return products;
    }
}
