package bd.com.evaly.evalylib.models.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An express booth where containers are picked up and dropped off.
 */
public class Booth {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
