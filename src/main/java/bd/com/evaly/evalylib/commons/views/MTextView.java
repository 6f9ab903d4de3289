/*
 * Gives every label, whether built in code or inflated from a layout, the typeface from
 * TypeFace.getTypeface.
 */
package bd.com.evaly.evalylib.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import bd.com.evaly.evalylib.commons.TypeFace;

/**
 * A TextView in the app's font.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
        setTypeface(TypeFace.getTypeface(context));
    }

    /**
     * The superclass applies the layout attributes first, so the font set next replaces any
     * typeface they give.
     */
    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFace.getTypeface(context));
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypeFace.getTypeface(context));
    }

}
