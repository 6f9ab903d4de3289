/*
 * Gives every text field, whether built in code or inflated from a layout, the typeface from
 * TypeFace.getTypeface.
 */
package bd.com.evaly.evalylib.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import bd.com.evaly.evalylib.commons.TypeFace;

/**
 * A EditText in the app's font.
 */
public class MEditText extends EditText {

    public MEditText(Context context) {
        super(context);
        setTypeface(TypeFace.getTypeface(context));
    }

    /**
     * The superclass applies the layout attributes first, so the font set next replaces any
     * typeface they give.
     */
    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFace.getTypeface(context));
    }

    public MEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypeFace.getTypeface(context));
    }

}
