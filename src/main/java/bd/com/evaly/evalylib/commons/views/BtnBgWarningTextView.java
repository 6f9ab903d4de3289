package bd.com.evaly.evalylib.commons.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import bd.com.evaly.evalylib.R;

/**
 * A TextView styled as a warning button: white text on the amber background.
 */
public class BtnBgWarningTextView extends TextView {

    /**
     * Every constructor applies the warning look after super, so background and text color set in
     * XML are overridden.
     */
    public BtnBgWarningTextView(Context context) {
        super(context);
        initView();
    }

    public BtnBgWarningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BtnBgWarningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Applies the warning look again, for example after a caller changed the colors.
     */
    public void initView() {
        // R.color.amber is resolved from the library resources.
        setBackgroundColor(getResources().getColor(R.color.amber));
        setTextColor(Color.WHITE);
    }

}
