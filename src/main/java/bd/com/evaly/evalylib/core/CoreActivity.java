package bd.com.evaly.evalylib.core;

import android.support.v7.app.AppCompatActivity;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.ConnectionErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base activity: it is registered with the EventBus while started, and shows an error toast when
 * no answer came from the server. Subclasses may override onConnectionError.
 */
public class CoreActivity extends AppCompatActivity {

    /**
     * Registered while started and unregistered in onStop, so events reach the activity only while
     * it is visible and it is never registered twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus requires at least one Subscribe method on a registered class; this is it.
     */
    @Subscribe
    public void onConnectionError(ConnectionErrorEvent event) {
        UIUtils.showToast(this, getString(R.string.msg_connection_error), UIUtils.TOAST_ERROR);
    }

}
