package bd.com.evaly.evalylib.commons.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils extends xyz.calvitra.ael.commons.utils.DateUtils {

    /**
     * The format of the date-times in server replies; the same as the server pattern.
     */
    public static final String SERVER_DATE_FORMAT = SERVER_DATE_TIME_PATTERN;

    /**
     * Day, short month name, year, then the time on a 12-hour clock with AM or PM.
     */
    private static final String READABLE_DATE_FORMAT = "dd MMM yyyy, hh:mm a";

    /**
     * A null date is reported as a ParseException, like any other date that cannot be parsed.
     */
    public static Date parseDate(String date, String pattern) throws ParseException {
        // The error offset is 0 because nothing was read.
        if (date == null)
            throw new ParseException("No date", 0);
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps English month names whatever the device locale. Text after a matching
        // prefix is ignored.
        return new SimpleDateFormat(pattern, Locale.US).parse(date);
    }

    /**
     * A null date gives an empty string.
     */
    public static String getReadableDate(Date date) {
        if (date == null)
            return "";

        return new SimpleDateFormat(READABLE_DATE_FORMAT, Locale.US).format(date);
    }

}
