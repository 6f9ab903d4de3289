package bd.com.evaly.evalylib.events;

/**
 * Posted when the user grants the permissions it names.
 */
public class PermissionGrantedEvent {

    private String[] permissions;

    public PermissionGrantedEvent(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

}
