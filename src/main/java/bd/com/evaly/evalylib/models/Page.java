package bd.com.evaly.evalylib.models;

import com.google.gson.annotations.SerializedName;

/**
 * What every server page shares beside its results: the total count and the next page's URL,
 * which is null on the last page.
 */
public class Page {

    /**
     * count is boxed, so it is null when the response omits it, and unboxing it then throws.
     */
    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }
}
