/*
 * Loads the font at fonts/hind_siliguri.ttf from the app assets, creating a new Typeface on every
 * call.
 */
package bd.com.evaly.evalylib.commons;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFace {

    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/hind_siliguri.ttf");
    }

}
