/*
 * Builds SpannableStrings that colour the first case-insensitive match of a target inside a text,
 * either as text colour or as background. buildBackgroundSpannableString puts a background colour
 * behind a whole string.
 */
package bd.com.evaly.evalylib.commons.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

public class StringUtils {



    private StringUtils(){
    }


    /**
     * colorString must be a colour string such as "#FF0000", or parseColor throws.
     */
    public static SpannableString buildBackgroundSpannableString(String inputText, String colorString){

        SpannableString spannableString = new SpannableString(inputText);
        int color = Color.parseColor(colorString);
        // colours the whole input text
        return buildBackgroundColorSpan(spannableString, inputText, inputText, color);
    }


    public static SpannableString buildForegroundColorSpan(SpannableString spannableString, String inputText, String targetText, int color){

        // Upper-casing both sides makes the match case-insensitive: "Hello World" with target
        // "world" gives index 6, so the span covers 6 to 11.
        int startIndex = inputText.toUpperCase().indexOf(targetText.toUpperCase());

        // With no match the index is -1, so setSpan throws, the exception is swallowed and the
        // string comes back without a span.
        try {
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + targetText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }

        return spannableString;
    }

    public static SpannableString buildBackgroundColorSpan(SpannableString spannableString, String mainString, String subString, int color){

        // Matching works the same as in buildForegroundColorSpan, and a miss again returns the
        // string unchanged.
        int startIndex = mainString.toUpperCase().indexOf(subString.toUpperCase());

        try {
            spannableString.setSpan(new BackgroundColorSpan(color), startIndex, startIndex + subString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }

        return spannableString;
    }
}
