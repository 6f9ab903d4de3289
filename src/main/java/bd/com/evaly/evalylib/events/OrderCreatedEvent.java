package bd.com.evaly.evalylib.events;

/**
 * Marker event with no payload; the type alone signals that the order was placed.
 */
public class OrderCreatedEvent {

}
