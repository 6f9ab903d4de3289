package bd.com.evaly.evalylib.events;

/**
 * Reports the progress of an image upload; it may be posted many times per upload.
 */
public class ImageUploadingEvent {

    private long bytesUploaded;
    private long totalBytes;

    public ImageUploadingEvent(long bytesUploaded, long totalBytes) {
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
