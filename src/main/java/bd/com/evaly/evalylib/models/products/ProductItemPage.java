package bd.com.evaly.evalylib.models.products;

import bd.com.evaly.evalylib.models.images.EvalyImageGallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of product items, each with its image gallery.
 */
public class ProductItemPage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<Result> results = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Result> getResults() {
        return results;
    }

    /**
     * A product item; only its gallery is read.
     */
    public static class Result {

        @SerializedName("image_gallery")
        private EvalyImageGallery evalyImageGallery;

        public EvalyImageGallery getEvalyImageGallery() {
            return evalyImageGallery;
        }
    }
}
