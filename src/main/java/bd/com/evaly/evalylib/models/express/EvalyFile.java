package bd.com.evaly.evalylib.models.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A file uploaded to the express service: its id and the address it can be loaded from.
 */
public class EvalyFile {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("file")
    @Expose
    private String file;

    /**
     * id is boxed and is null when the response omits it. file is where the file is loaded from.
     */
    public Integer getId() {
        return id;
    }

    public String getFile() {
        return file;
    }
}
