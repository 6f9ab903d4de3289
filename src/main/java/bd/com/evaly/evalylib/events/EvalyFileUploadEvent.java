package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.express.EvalyFile;

/**
 * Posted when a file upload finishes; a null file means the upload failed.
 */
public class EvalyFileUploadEvent {

    private EvalyFile evalyFile;
    private boolean success;

    /**
     * An empty file object would still count as success; only null means failure.
     */
    public EvalyFileUploadEvent(EvalyFile evalyFile) {
        this.evalyFile = evalyFile;
        this.success = evalyFile != null;
    }

    public EvalyFile getEvalyFile() {
        return evalyFile;
    }

    public boolean isSuccess() {
        return success;
    }

}
