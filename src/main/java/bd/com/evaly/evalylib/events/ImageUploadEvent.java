package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.Image;

/**
 * Posted when an image upload finishes; a null image is the only failure signal, so callers must
 * check isSuccess before using getImage.
 */
public class ImageUploadEvent {

    private Image image;
    private boolean success;

    public ImageUploadEvent(Image image) {
        this.image = image;
        // Fixed once here, with no setters, so isSuccess and getImage always agree.
        this.success = image != null;
    }

    public Image getImage() {
        return image;
    }

    public boolean isSuccess() {
        return success;
    }

}
