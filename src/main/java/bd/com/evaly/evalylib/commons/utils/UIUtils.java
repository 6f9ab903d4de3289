/*
 * UI helpers: plain, debug-only and styled Toasty toasts chosen by a type constant, a loading
 * snackbar, a one-button alert dialog, locking and unlocking an EditText, and a blur on a
 * TextView's text. disableEditText and enableEditText work as a pair through the view's tag.
 */
package bd.com.evaly.evalylib.commons.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.config.AppConfig;

import es.dmoral.toasty.Toasty;

public class UIUtils {

    /**
     * These are the values for the type argument of showToast(Context, String, int); any other
     * value shows nothing.
     */
    public static final byte TOAST_SUCCESS = 1;
    public static final byte TOAST_INFO = 2;
    public static final byte TOAST_WARNING = 3;
    public static final byte TOAST_ERROR = 4;

    private UIUtils(){}


    /**
     * Shown only in debug builds, so release users never see these messages.
     */
    public static void showErrorToast(Context context, String message){

        if(AppConfig.DEBUG){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDebugToast(Context context, String message){

        if(AppConfig.DEBUG){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Styled toasts use the long duration and show their icon, and type picks the Toasty style.
     */
    public static void showToast(Context context, String message, int type){

        Toast toast = null;

        switch (type){

            case TOAST_ERROR:
                toast = Toasty.error(context, message, Toast.LENGTH_LONG, true);
                break;
            case TOAST_INFO:
                toast = Toasty.info(context, message, Toast.LENGTH_LONG, true);
                break;

            case TOAST_SUCCESS:
                toast = Toasty.success(context, message, Toast.LENGTH_LONG, true);
                break;

            case TOAST_WARNING:
                toast = Toasty.warning(context, message, Toast.LENGTH_LONG, true);
                break;
        }

        // An unknown type leaves toast null, so nothing is shown.
        if(toast != null){

            // The toast is pinned to the top end corner, offset 10 pixels from each edge.
            toast.setGravity(Gravity.END | Gravity.TOP, 10, 10);

            toast.show();
        }
    }


    public static void showToast(Context context, String message){

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    public static void showLoadingSnackbar(Context context, View view){

        // A null view gives the Snackbar nothing to attach to, so the call is skipped.
        if(view == null)
            return;

        Snackbar snackbar = Snackbar.make(view, "Loading more..", Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.blue_bg));

        snackbar.show();
    }

    /**
     * The OK button has no listener and only dismisses the dialog.
     */
    public static void showSimpleDIalog(Context context, String title, String message){

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.label_ok, null)
                .show();
    }

    public static void disableEditText(EditText editText){
        editText.setFocusable(false);
        // With a null key listener the field takes no typing. The listener is kept in the tag, so
        // enableEditText can restore it.
        editText.setTag(editText.getKeyListener());
        editText.setKeyListener(null);
    }

    public static void enableEditText(EditText editText){

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // This relies on disableEditText having stored the listener in the tag. If the tag holds
        // another type the cast throws, and a null tag leaves the field unable to take typing.
        editText.setKeyListener((KeyListener) editText.getTag());
    }

    public static void blurBackground(TextView mTv) {

        // BlurMaskFilter is ignored by hardware-accelerated drawing on older API levels, so the
        // view is switched to a software layer first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            mTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The radius scales with the text: 30px text gives a 10px blur.
        float radius = mTv.getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        mTv.getPaint().setMaskFilter(filter);
    }

}
