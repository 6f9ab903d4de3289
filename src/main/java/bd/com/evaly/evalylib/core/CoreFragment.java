package bd.com.evaly.evalylib.core;

import android.support.v4.app.Fragment;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.ConnectionErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base fragment: it is registered with the EventBus while started, and shows an error toast when
 * no answer came from the server.
 */
public class CoreFragment extends Fragment {

    /**
     * Registered while started and unregistered in onStop, so events reach the fragment only while
     * it is visible and it is never registered twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onConnectionError(ConnectionErrorEvent event) {
        // Events arrive only between onStart and onStop, while the fragment is attached, so
        // getActivity is not null here.
        UIUtils.showToast(getActivity(), getString(R.string.msg_connection_error), UIUtils.TOAST_ERROR);
    }

}
