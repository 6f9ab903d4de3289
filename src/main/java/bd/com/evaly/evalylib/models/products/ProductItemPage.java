package bd.com.evaly.evalylib.models.products;

import bd.com.evaly.evalylib.models.Page;
import bd.com.evaly.evalylib.models.images.EvalyImageGallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of product items, each with its image gallery.
 */
public class ProductItemPage extends Page {

    /**
     * Null, not an empty list, when the response has no "results" key.
     */
    @SerializedName("results")
    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }

    /**
     * A product item; only its gallery is read.
     */
    public static class Result {

        /**
         * The annotation, not the field name, sets the JSON key, so renaming this field does not
         * change parsing.
         */
        @SerializedName("image_gallery")
        private EvalyImageGallery evalyImageGallery;

        public EvalyImageGallery getEvalyImageGallery() {
            return evalyImageGallery;
        }
    }
}
