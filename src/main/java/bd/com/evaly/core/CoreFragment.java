package bd.com.evaly.core;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * App fragment that swaps fragments through its activity (a CoreActivity). A fragment that needs a
 * login is not shown to a guest, who is sent to the login screen instead.
 */
public class CoreFragment extends bd.com.evaly.evalylib.core.CoreFragment {

    /**
     * The host activity must be the app CoreActivity, and the fragment must be attached, or the
     * cast fails.
     */
    public void loadFragment(Fragment fragment, boolean loginRequired) {
        ((CoreActivity) getActivity()).loadFragment(fragment, loginRequired);
    }

    /**
     * Like loadFragment, but the transaction is kept on the back stack, so Back returns to this
     * fragment.
     */
    public void loadChildFragment(Fragment fragment, boolean loginRequired) {
        ((CoreActivity) getActivity()).loadChildFragment(fragment, loginRequired);
    }

    /**
     * An instance form of the static helper, for use inside fragments.
     */
    public void promptLogin(Activity activity) {
        CoreActivity.promptLogin(activity);
    }

}
