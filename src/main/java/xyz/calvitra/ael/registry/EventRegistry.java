package xyz.calvitra.ael.registry;

import java.util.Arrays;
import java.util.List;

import xyz.calvitra.ael.domains.Event;

/**
 * Knows the event tags the app logs and hands out a new Event for each.
 */
public class EventRegistry {

    /**
     * Tags are matched with equals, so the match is exact and case-sensitive. Arrays.asList gives
     * a fixed-size list.
     */
    private static final List<String> TAGS = Arrays.asList(
            "app_event",
            "push_event",
            "form_submit",
            "click",
            "page_open",
            "cart_interaction"
    );

    private static EventRegistry eventRegistry;

    private EventRegistry() {

    }

    public static EventRegistry getInstance() {
        if (eventRegistry == null)
            eventRegistry = new EventRegistry();
        return eventRegistry;
    }

    /**
     * Returns a new Event for a known tag, and null for any other tag.
     */
    public Event getEventByTag(String tag) {
        // A null tag also returns null, because contains(null) finds no match here.
        if (!TAGS.contains(tag))
            return null;
        return new Event(tag);
    }

}
