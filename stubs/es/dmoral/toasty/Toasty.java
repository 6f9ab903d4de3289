// Stand-in for Toasty (not served by the registry): coloured toasts for success, info, warning and error.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Each kind is a Toast showing white text on its own colour; with the icon, the text starts with
 * the kind's sign. The toast is returned unshown.
 */
public class Toasty {

    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int ERROR_COLOR = Color.parseColor("#D50000");

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "\u2714", SUCCESS_COLOR, duration, withIcon);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "\u2139", INFO_COLOR, duration, withIcon);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "\u26A0", WARNING_COLOR, duration, withIcon);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "\u2716", ERROR_COLOR, duration, withIcon);
    }

    /**
     * The icon here is a text sign put in front of the message, unlike Toasty, which shows a
     * drawable icon in its own image view beside the text.
     */
    private static Toast custom(Context context, CharSequence message, String icon, int color,
                                int duration, boolean withIcon) {
        float density = context.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);

        TextView textView = new TextView(context);
        textView.setText(withIcon ? icon + "  " + message : message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setBackground(background);
        int horizontal = (int) (24 * density);
        int vertical = (int) (12 * density);
        textView.setPadding(horizontal, vertical, horizontal, vertical);

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(textView);
        return toast;
    }
}
