/*
 * Builds a Gson that parses and formats every date field with the DateUtils server date-time
 * pattern.
 */
package xyz.calvitra.ael.commons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import xyz.calvitra.ael.commons.utils.DateUtils;

public class Commons {

    public static Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat(DateUtils.SERVER_DATE_TIME_PATTERN);
        return builder.create();
    }
}
