package bd.com.evaly.evalylib.events;

/**
 * Marker event with no payload; the type alone signals that no answer came from the server.
 */
public class ConnectionErrorEvent {

}
