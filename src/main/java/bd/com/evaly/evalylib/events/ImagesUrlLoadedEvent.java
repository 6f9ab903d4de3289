package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.images.EImageObj;

/**
 * Posted when the image urls of a product are loaded; a null image object means the load failed.
 */
public class ImagesUrlLoadedEvent {

    private EImageObj eImageObj;
    private boolean success;

    public ImagesUrlLoadedEvent(EImageObj eImageObj) {
        this.eImageObj = eImageObj;
        // A non-null object counts as success even when its image list is null or empty.
        this.success = eImageObj != null;
    }

    public EImageObj geteImageObj() {
        return eImageObj;
    }

    public boolean isSuccess() {
        return success;
    }

}
