package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.user.UserDetail;

/**
 * Posted when the user's details are loaded; a null detail means the load failed. addressCreated
 * is true when the load follows the creation of a new address.
 */
public class UserDetailLoadedEvent {

    private UserDetail userDetail;
    private boolean addressCreated;
    private boolean success;

    public UserDetailLoadedEvent(UserDetail userDetail) {
        // Plain loads default addressCreated to false, so only the two-argument form marks a load
        // after an address was added.
        this(userDetail, false);
    }

    public UserDetailLoadedEvent(UserDetail userDetail, boolean addressCreated) {
        this.userDetail = userDetail;
        this.addressCreated = addressCreated;
        // addressCreated is kept even when the load failed.
        this.success = userDetail != null;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public boolean isAddressCreated() {
        return addressCreated;
    }

    public boolean isSuccess() {
        return success;
    }

}
