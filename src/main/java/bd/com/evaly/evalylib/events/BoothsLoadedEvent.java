package bd.com.evaly.evalylib.events;

import android.view.View;

import bd.com.evaly.evalylib.models.express.BoothPage;

/**
 * Posted when a page of booths is loaded, with the view the request was made for; a null page
 * means the load failed.
 */
public class BoothsLoadedEvent {

    private View view;
    private BoothPage boothPage;
    private boolean success;

    /**
     * An empty page still counts as success; view may be null.
     */
    public BoothsLoadedEvent(View view, BoothPage boothPage) {
        this.view = view;
        this.boothPage = boothPage;
        this.success = boothPage != null;
    }

    public View getView() {
        return view;
    }

    public BoothPage getBoothPage() {
        return boothPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
