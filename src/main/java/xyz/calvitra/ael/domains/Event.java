package xyz.calvitra.ael.domains;

import java.util.Map;

/**
 * An analytics event: a tag naming its kind and the data recorded with it. Saved and read back as
 * JSON, so it keeps plain fields.
 */
public class Event {

    private String tag;
    private Map<String, String> eventData;

    /**
     * Used when reading back from JSON; eventData stays null until setEventData is called.
     */
    public Event() {
    }

    public Event(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, String> eventData) {
        this.eventData = eventData;
    }

}
