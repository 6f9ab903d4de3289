package bd.com.evaly.core;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.pages.user.LoginActivity_;

/**
 * App activity that swaps fragments in its R.id.container. A fragment that needs a login is not
 * shown to a guest, who is sent to the login screen instead.
 */
public class CoreActivity extends bd.com.evaly.evalylib.core.CoreActivity {

    public void loadFragment(Fragment fragment, boolean loginRequired) {
        replace(fragment, loginRequired, false);
    }

    /**
     * Like loadFragment, but the transaction is kept on the back stack, so Back returns to the
     * previous fragment.
     */
    public void loadChildFragment(Fragment fragment, boolean loginRequired) {
        replace(fragment, loginRequired, true);
    }

    private void replace(Fragment fragment, boolean loginRequired, boolean addToBackStack) {
        // A guest leaves the container unchanged; the current fragment stays on screen.
        if (loginRequired && !AuthStore.isLoggedIn(this)) {
            promptLogin(this);
            return;
        }

        // Replace removes every fragment in the container before adding this one.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        // The commit runs later on the main thread. Committing after the activity saved its state
        // throws IllegalStateException.
        transaction.commit();
    }

    /**
     * Starts the login screen with the must-login message as its message extra.
     */
    public static void promptLogin(Activity activity) {
        LoginActivity_.intent(activity)
                .message(activity.getString(R.string.msg_must_login))
                .start();
    }

}
