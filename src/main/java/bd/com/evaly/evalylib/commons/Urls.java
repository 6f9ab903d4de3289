/*
 * Holds the URL of the JSON event list.
 */
package bd.com.evaly.evalylib.commons;

public class Urls {

    public static final String EVENT_LIST_URL = "http://app-events.example/ei_dine/data.json";

}
