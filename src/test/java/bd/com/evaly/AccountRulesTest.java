/*
 * Drives the login and signup activities under Robolectric and checks what each rule shows: field
 * errors, the status message, toasts and the next activity started. The fill and error helpers
 * work by view id. loginBody builds the token response that ResponseHandler.onLogin parses into
 * the stored UserAuth and the logger's data map. The last test checks that logout clears the
 * login, the push token and the data map.
 */
package bd.com.evaly;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.models.UserAuth;
import bd.com.evaly.evalylib.services.ResponseHandler;
import bd.com.evaly.pages.user.LoginActivity;
import bd.com.evaly.pages.user.LoginActivity_;
import bd.com.evaly.pages.user.ResetPasswordActivity_;
import bd.com.evaly.pages.user.SignupActivity_;
import com.androidnetworking.error.ANError;

import static bd.com.evaly.AccountTest.app;
import static bd.com.evaly.AccountTest.nextStarted;
import static bd.com.evaly.AccountTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths sign in and sign up rest on: validation, server refusals, claims and user types. */
public class AccountRulesTest extends AppTestBase {

    /**
     * Pairs ids[i] with values[i]; values needs at least as many entries as ids, or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void fill(android.app.Activity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++)
            ((TextView) activity.findViewById(ids[i])).setText(values[i]);
    }

    private static String error(android.app.Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Returns null when the field has no error, so assertNull means the field passed
        // validation.
        return error == null ? null : error.toString();
    }

    @Test
    public void loginRefusesBadInputShowsEachFailureAndRedirectsOnSuccess() {
        // The final step checks that a successful login starts the class named by REDIRECT_TO.
        Intent intent = new Intent(app(), LoginActivity_.class)
                .putExtra(LoginActivity.REDIRECT_TO, ResetPasswordActivity_.class.getName());
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
        int[] fields = {R.id.mPhoneView, R.id.mPasswordView};
        TextView message = login.findViewById(R.id.txtMessage);

        // With both fields empty, each shows its own error: required for the phone, invalid for
        // the password.
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("This field is required", error(login, R.id.mPhoneView));
        assertEquals("Invalid password", error(login, R.id.mPasswordView));

        // A valid eleven-digit phone clears its error, while a four-character password still
        // fails.
        fill(login, fields, "01700000001", "abcd");
        login.findViewById(R.id.btnSignIn).performClick();
        assertNull(error(login, R.id.mPhoneView));
        assertEquals("Invalid password", error(login, R.id.mPasswordView));

        // Well-formed input that the server refuses shows in the status message, not as a field
        // error; waitFor covers a reply that arrives after the click returns.
        fill(login, fields, "01700000001", "wrongpass");
        login.findViewById(R.id.btnSignIn).performClick();
        waitFor(() -> message.getText().toString().equals("Wrong phone number or password"));

        // A stored login is set first, so the test can see the blocked case remove it.
        AuthStore.setLoggedIn(app(), new UserAuth());
        fill(login, fields, "01700000004", "secret12");
        login.findViewById(R.id.btnSignIn).performClick();
        // the blocked message (its Bengali text says the account is blocked)
        waitFor(() -> message.getText().toString().contains("\u09ac\u09cd\u09b2\u0995"));
        assertFalse(AuthStore.isLoggedIn(app()));

        // what the networking layer hands over when no server answers, and when an answer cannot be read
        ResponseHandler.getInstance().onError(new ANError(0, "<html>", ANError.DETAIL_PARSE_ERROR, null));
        // An answer that cannot be read leaves the blocked message in place.
        assertTrue(message.getText().toString().contains("\u09ac\u09cd\u09b2\u0995"));
        // A connection failure replaces the message with the connection error string.
        ResponseHandler.getInstance().onError(new ANError(0, null, ANError.DETAIL_CONNECTION_ERROR, new ConnectException()));
        assertEquals(login.getString(R.string.msg_connection_error), message.getText().toString());

        // Success finishes the login screen and starts the REDIRECT_TO class.
        fill(login, fields, "01700000001", "secret12");
        login.findViewById(R.id.btnSignIn).performClick();
        waitFor(login::isFinishing);
        assertEquals(ResetPasswordActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signupRefusesShortFieldsAndHandlesTheServersRefusals() {
        int[] fields = {R.id.txtFirstName, R.id.txtLastName, R.id.txtPhone, R.id.txtPassword};
        SignupActivity_ signup = Robolectric.buildActivity(SignupActivity_.class).setup().get();
        // A two-letter name, a ten-digit phone and a five-character password each fail locally.
        // The second fill moves the two-letter name to the last name to show that field is checked
        // too.
        fill(signup, fields, "Al", "Uddin", "0170000000", "12345");
        signup.findViewById(R.id.btnRegister).performClick();
        assertEquals("Invalid name", error(signup, R.id.txtFirstName));
        assertEquals("Invalid phone number", error(signup, R.id.txtPhone));
        assertEquals("Invalid password", error(signup, R.id.txtPassword));
        fill(signup, fields, "Rahim", "Al", "01700000001", "secret99");
        signup.findViewById(R.id.btnRegister).performClick();
        assertEquals("Invalid name", error(signup, R.id.txtLastName));

        // Valid input that the server refuses as already registered closes signup and opens login,
        // which shows the message on screen.
        fill(signup, fields, "Rahim", "Uddin", "01700000001", "secret99");
        signup.findViewById(R.id.btnRegister).performClick();
        waitFor(signup::isFinishing);
        Intent login = nextStarted();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        LoginActivity_ loginActivity = Robolectric.buildActivity(LoginActivity_.class, login).setup().get();
        assertTrue(screen(loginActivity).contains("You are already registered. Please login."));

        SignupActivity_ again = Robolectric.buildActivity(SignupActivity_.class).setup().get();
        // Eleven characters including a letter: this refusal arrives as a toast, and signup stays
        // open.
        fill(again, fields, "Rahim", "Uddin", "0170000000x", "secret99");
        again.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && toastText().contains("Enter an 11 digit phone number."));
        assertFalse(again.isFinishing());
    }

    /** A login body whose unsigned token carries the claims the server puts in it. */
    private static String loginBody(int id, String username, boolean staff, boolean admin, String... groups) {
        // Example: groups "staff" and "shop_owner" give "groups":["staff","shop_owner"], while no
        // groups give "groups":[]. The is_verified claim is always true.
        String claims = "{\"user_id\":" + id + ",\"username\":\"" + username + "\",\"is_staff\":" + staff
                + ",\"is_verified\":true,\"is_superuser\":" + admin + ",\"groups\":"
                + (groups.length == 0 ? "[]" : "[\"" + String.join("\",\"", groups) + "\"]") + "}";
        // URL-safe Base64 without padding, as JWT segments use; the third segment is fixed, so
        // only the first two carry data for the parse.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String token = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
        return "{\"token\":\"" + token + "\"}";
    }

    @Test
    public void onLoginStoresTheClaimsAndTheDataMapNamesTheUserTypeUntilLogout() {
        Context context = app();
        // id 7, staff but not admin, in two groups: stored as such and later reported as user type
        // Staff.
        ResponseHandler.onLogin(context, loginBody(7, "01711111111", true, false, "staff", "shop_owner"));
        UserAuth auth = AuthStore.getAuth(context);
        assertEquals(Long.valueOf(7), auth.getId());
        assertEquals("01711111111", auth.getUsername());
        assertTrue(auth.isStaff() && auth.isVerified() && !auth.isAdmin() && auth.isShopOwner());
        assertEquals(Arrays.asList("staff", "shop_owner"), auth.getGroups());

        // Granting location and setting a last known GPS fix yields latlng as
        // "latitude,longitude", here 23.75,90.5.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.75);
        here.setLongitude(90.5);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Map<String, String> data = BMRLogger.buildDataMap(context);
        assertEquals("Staff", data.get("user_type"));
        assertEquals("7", data.get("user_id"));
        assertEquals("01711111111", data.get("phone"));
        // Groups are joined with commas, in claim order.
        assertEquals("staff,shop_owner", data.get("user_permissions"));
        assertEquals("23.75,90.5", data.get("latlng"));

        // Admin wins when staff and superuser are both true; with neither flag the type is "user",
        // in lower case.
        ResponseHandler.onLogin(context, loginBody(8, "01722222222", true, true));
        assertEquals("Admin", BMRLogger.buildDataMap(context).get("user_type"));
        ResponseHandler.onLogin(context, loginBody(9, "01733333333", false, false));
        assertEquals("user", BMRLogger.buildDataMap(context).get("user_type"));

        AuthStore.saveFirebaseToken(context, "push-token");
        // Logout clears the login, the push token and every entry in the data map.
        AuthStore.logout(context);
        assertFalse(AuthStore.isLoggedIn(context));
        assertNull(AuthStore.getFirebaseToken(context));
        assertTrue(BMRLogger.buildDataMap(context).isEmpty());
    }
}
