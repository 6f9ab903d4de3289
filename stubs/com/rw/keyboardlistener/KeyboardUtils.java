// Stand-in for the keyboard listener library (not served by the registry): reports the soft keyboard
// showing or hiding.
package com.rw.keyboardlistener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's root view: the keyboard counts as shown while more than 15% of the root
 * height is hidden from the visible frame. The listener hears only changes, starting from hidden.
 */
public class KeyboardUtils {

    private static final float KEYBOARD_RATIO = 0.15f;

    private KeyboardUtils() {
    }

    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        final View rootView = activity.getWindow().getDecorView().getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                rootView.getWindowVisibleDisplayFrame(frame);
                int height = rootView.getHeight();
                boolean nowVisible = height > 0 && height - frame.height() > height * KEYBOARD_RATIO;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onToggleSoftKeyboard(nowVisible);
                }
            }
        });
    }

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }
}
