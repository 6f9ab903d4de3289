/*
 * Login request body of username and password; the constructor fixes device to "android".
 */
package bd.com.evaly.evalylib.models.user;

public class LoginObj {

    public String username;
    public String password;
    public String device;

    public LoginObj(String username, String password) {
        this.username = username;
        this.password = password;
        this.device = "android";
    }

}
