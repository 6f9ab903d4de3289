package bd.com.evaly.evalylib.events;

/**
 * Marker event with no payload; the type alone signals that the cart changed.
 */
public class CartUpdateEvent {

}
