/*
 * Marker event with no fields, so its type alone is the signal a receiver reacts to.
 */
package bd.com.evaly.evalylib.events;

public class UploadBtnClickEvent {

}
