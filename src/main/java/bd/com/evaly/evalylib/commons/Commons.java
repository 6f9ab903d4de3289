package bd.com.evaly.evalylib.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import bd.com.evaly.evalylib.commons.utils.Utils;

/**
 * Adds app helpers to the library Commons.
 */
public class Commons extends xyz.calvitra.ael.commons.Commons {

    /**
     * Opens the url in whatever app handles it. A context that is not an Activity, such as a
     * service, needs FLAG_ACTIVITY_NEW_TASK to start it.
     */
    public static void openUrl(Context context, String url) {
        // Uri.parse does not validate. When no app handles the url, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void call(Activity activity, String number) {
        Utils.call(activity, number);
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void requestFocus(Activity activity, View view) {
        // The keyboard is requested only when the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a hint; the system may keep the keyboard hidden.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
