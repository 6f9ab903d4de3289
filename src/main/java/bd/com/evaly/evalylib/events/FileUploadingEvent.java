package bd.com.evaly.evalylib.events;

/**
 * Reports the progress of a file upload; it may be posted many times per upload.
 */
public class FileUploadingEvent {

    /**
     * Divide with care, e.g. 512 of 2048 bytes is 25%, and check totalBytes > 0 first.
     */
    private long bytesUploaded;
    private long totalBytes;

    public FileUploadingEvent(long bytesUploaded, long totalBytes) {
        this.bytesUploaded = bytesUploaded;
        this.totalBytes = totalBytes;
    }

    public long getBytesUploaded() {
        return bytesUploaded;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

}
