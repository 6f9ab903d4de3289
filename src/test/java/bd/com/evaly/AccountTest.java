/*
 * Tests sign in, sign up, password reset, log out, push messages, the promo screen and analytics
 * by driving real activities and the push service under Robolectric against the test server that
 * AppTestBase sets up. Each test builds an activity from the intent the previous screen started,
 * so extras travel as the app sends them. Server answers arrive on the main looper, so results are
 * checked after waitFor rather than right after a click. Analytics calls are observed through
 * SMR.recorded(), and started activities through the application's shadow.
 */
package bd.com.evaly;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.firebase.messaging.MyFirebaseMessagingService;
import bd.com.evaly.pages.promo.PromoActivity_;
import bd.com.evaly.pages.user.LoginActivity_;
import bd.com.evaly.pages.user.ResetPasswordActivity_;
import bd.com.evaly.pages.user.SignupActivity_;
import com.google.firebase.messaging.RemoteMessage;
import xyz.calvitra.ael.domains.Event;
import xyz.calvitra.smr.SMR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, sign up, reset password, log out, push messages, the promo screen and analytics, as a user meets them. */
public class AccountTest extends AppTestBase {

    static Application app() {
        // The Robolectric application is the Context passed to AuthStore, Pref and the system
        // services in these tests.
        return RuntimeEnvironment.getApplication();
    }

    static Intent nextStarted() {
        // Each call takes one intent off the shadow's queue, so two calls return two different
        // starts; a null result is how the tests check that nothing was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String toastText() {
        // Joins every shown text of the latest toast's view with single spaces, so tests can match
        // with contains or endsWith whatever the toast layout is.
        return String.join(" ", texts(ShadowToast.getLatestToast().getView()));
    }

    static RemoteMessage push(String type, String title, String message, String code, String noSeeUrl) {
        // A HashMap allows null values, so the tests leave unused keys as null instead of leaving
        // them out; the map becomes the message's data payload.
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", title);
        data.put("message", message);
        data.put("code", code);
        data.put("noSeeUrl", noSeeUrl);
        return new RemoteMessage(data);
    }

    /** The SMR calls made since the given snapshot of SMR.recorded(). */
    static List<Object[]> smrSince(List<Object[]> before) {
        List<Object[]> calls = new ArrayList<>(SMR.recorded());
        // Matching is by identity (==), not by array contents, so a later call with the same
        // arguments as an earlier one is still reported. removeIf keeps the order of the rest, and
        // the tests rely on that to read the first and second new call.
        calls.removeIf(call -> before.stream().anyMatch(old -> old == call));
        return calls;
    }

    /** The title the menu gives the Login/Logout item now. */
    static String loginItemTitle(MainActivity_ main) {
        // A fresh menu is filled each time, so the title reflects the login state at the moment of
        // the call and not one cached when the activity was created.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_login).getTitle().toString();
    }

    @Test
    public void loginFromTheMenuStoresTheAuthToastsAndCloses() {
        MainActivity_ main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_login);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the menu started, so any extras the main screen put on it reach
        // the login screen.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.mPhoneView)).setText("01700000001");
        ((TextView) login.findViewById(R.id.mPasswordView)).setText("secret12");
        login.findViewById(R.id.btnSignIn).performClick();
        // Login is answered by the server asynchronously; the activity finishing is the signal
        // that the answer has been handled.
        waitFor(login::isFinishing);

        assertTrue(AuthStore.isLoggedIn(app()));
        assertEquals("01700000001", AuthStore.getAuth(app()).getUsername());
        assertTrue(toastText().contains("Success"));
    }

    @Test
    public void signupFromLoginLogsTheNewUserInAndOpensTheMainScreen() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        Intent intent = nextStarted();
        assertEquals(SignupActivity_.class.getName(), intent.getComponent().getClassName());

        // nanoTime % 100000000 is zero-padded to eight digits, giving an eleven-digit number that
        // changes between runs; for example 123456789012 gives 56789012 and the phone becomes
        // 01856789012.
        String phone = "018" + String.format("%08d", System.nanoTime() % 100000000L);
        SignupActivity_ signup = Robolectric.buildActivity(SignupActivity_.class, intent).setup().get();
        ((TextView) signup.findViewById(R.id.txtFirstName)).setText("Rahim");
        ((TextView) signup.findViewById(R.id.txtLastName)).setText("Uddin");
        ((TextView) signup.findViewById(R.id.txtPhone)).setText(phone);
        ((TextView) signup.findViewById(R.id.txtPassword)).setText("secret99");
        signup.findViewById(R.id.btnRegister).performClick();
        // Only once signup has finished is the next started intent the main screen's, and the
        // stored username the new phone.
        waitFor(signup::isFinishing);

        assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(phone, AuthStore.getAuth(app()).getUsername());
    }

    @Test
    public void resetPasswordFromLoginTakesOnlyElevenCharactersThenToastsAndCloses() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.txtForgotPassword).performClick();
        Intent intent = nextStarted();
        assertEquals(ResetPasswordActivity_.class.getName(), intent.getComponent().getClassName());

        ResetPasswordActivity_ reset = Robolectric.buildActivity(ResetPasswordActivity_.class, intent).setup().get();
        TextView phone = reset.findViewById(R.id.etPhone);
        // Ten digits: rejected on the form, with no wait, before any request is sent.
        phone.setText("0170000000");
        reset.findViewById(R.id.btnResetPassword).performClick();
        assertEquals("Invalid phone number!", String.valueOf(phone.getError()));

        // A number the server does not know brings the form back with an error.
        phone.setText("01799999999");
        reset.findViewById(R.id.btnResetPassword).performClick();
        // The form is shown again when the server's failure comes back; waiting on it keeps the
        // toast check from racing the answer.
        waitFor(() -> reset.contentLayout.isShown());
        assertTrue(toastText().endsWith("Failed"));
        assertFalse(reset.isFinishing());

        phone.setText("01700000001");
        reset.findViewById(R.id.btnResetPassword).performClick();
        waitFor(reset::isFinishing);
        assertTrue(toastText().contains("Your password is sent to your phone number"));
    }

    @Test
    public void logoutFromTheMenuClearsTheAuthAndLoginOnlyItemsPromptLoginAgain() {
        login("01700000001");
        MainActivity_ main = startMain();
        // The seeded user is logged in before the main screen is built, so the menu already offers
        // Logout.
        assertEquals("Logout", loginItemTitle(main));

        // The same menu item logs out when logged in; the access token is cleared as well as the
        // logged-in flag.
        shadowOf(main).clickMenuItem(R.id.action_login);
        assertFalse(AuthStore.isLoggedIn(main));
        assertNull(AuthStore.getAuth(main).getAccess_token());
        assertEquals("Login", loginItemTitle(main));

        // Orders needs a login, so with no user it starts the login screen carrying the must-login
        // message as the message extra.
        shadowOf(main).clickMenuItem(R.id.action_orders);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getString(R.string.msg_must_login), intent.getStringExtra("message"));
    }

    @Test
    public void pushTokenIsSavedAndRegisteredOnceLoggedInAndEachMessageKindGoesItsWay() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("push-token-9");
        assertEquals("push-token-9", AuthStore.getFirebaseToken(app()));
        List<Object[]> smr = SMR.recorded();
        // The last recorded SMR call is compared as an array: its first element is the call's
        // name, the second the token.
        assertArrayEquals(new Object[]{"dispatchFirebaseUserToken", "push-token-9"}, smr.get(smr.size() - 1));

        login("01700000001");
        startMain();
        // After a logged-in user reaches the main screen, the stored push token is cleared; the
        // test waits for that since it happens after an answer arrives.
        waitFor(() -> AuthStore.getFirebaseToken(app()) == null);

        service.onMessageReceived(push("promotional", "Eid", "Eid sale", "nova-x", null));
        Intent promo = nextStarted();
        assertEquals(PromoActivity_.class.getName(), promo.getComponent().getClassName());
        assertEquals("Eid sale", promo.getStringExtra("message"));
        assertEquals("nova-x", promo.getStringExtra("code"));

        service.onMessageReceived(push("no_see", null, null, null, "http://promo.example/eid"));
        Intent url = nextStarted();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://promo.example/eid", url.getDataString());

        // A URL of a single space starts nothing, so an empty-looking link is not opened.
        service.onMessageReceived(push("no_see", null, null, null, " "));
        assertNull(nextStarted());

        service.onMessageReceived(push("news", "Order shipped", "Your order is on its way", "orders", null));
        assertNull(nextStarted());
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Order shipped", shadowOf(shown).getContentTitle());
        assertEquals("Your order is on its way", shadowOf(shown).getContentText());
    }

    @Test
    public void promoScreenShowsTheMessageAndATapOpensTheCodesTarget() {
        PromoActivity_ promo = openPromo("Eid sale", "nova-x");
        // The message extra is shown on the promo screen.
        assertTrue(screen(promo).contains("Eid sale"));
        promo.findViewById(R.id.promoLayout).performClick();
        Intent product = nextStarted();
        assertEquals(MainActivity_.class.getName(), product.getComponent().getClassName());
        // A code that is a product slug opens the main screen with that slug as the product extra,
        // and the promo screen closes.
        assertEquals("nova-x", product.getStringExtra(MainActivity_.PRODUCT_SLUG_EXTRA));
        assertTrue(promo.isFinishing());

        promo = openPromo("Eid sale", "http://promo.example/eid");
        promo.findViewById(R.id.promoLayout).performClick();
        assertEquals("http://promo.example/eid", nextStarted().getDataString());

        // An empty code and the code 200 both start nothing, but the promo screen still closes on
        // the tap.
        for (String code : new String[]{"", "200"}) {
            promo = openPromo("Eid sale", code);
            promo.findViewById(R.id.promoLayout).performClick();
            assertNull(nextStarted());
            assertTrue(promo.isFinishing());
        }
    }

    private static PromoActivity_ openPromo(String message, String code) {
        // Uses the generated intent builder, so the extras carry the same keys the promo screen
        // reads.
        Intent intent = PromoActivity_.intent(app()).message(message).code(code).get();
        return Robolectric.buildActivity(PromoActivity_.class, intent).setup().get();
    }

    @Test
    public void analyticsHandsThePendingPushEventThenThePageOpenToSmrOnlyWhenLoggedIn() {
        login("01700000001");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        List<Object[]> before = SMR.recorded();
        service.onMessageReceived(push("promotional", "Eid", "Eid sale", "http://promo.example/eid", null));
        // The promo screen is built from the intent the push started, so the page-open event sees
        // the external link that came in as the code.
        Robolectric.buildActivity(PromoActivity_.class, nextStarted()).setup();

        List<Object[]> calls = smrSince(before);
        // Exactly two new calls in order: the push event first, then the page open. Element [1] of
        // each recorded call holds the Event.
        assertEquals(2, calls.size());
        Event pushEvent = (Event) calls.get(0)[1];
        Event pageOpen = (Event) calls.get(1)[1];
        assertEquals("push_event", pushEvent.getTag());
        assertEquals("Eid sale", pushEvent.getEventData().get("push_message"));
        assertEquals("page_open", pageOpen.getTag());
        assertEquals("promo_page", pageOpen.getEventData().get("page"));
        assertEquals("http://promo.example/eid", pageOpen.getEventData().get("external_link"));
        assertEquals("01700000001", pageOpen.getEventData().get("username"));
        assertEquals("user", pageOpen.getEventData().get("user_type"));
        assertEquals("bd.com.evaly", pageOpen.getEventData().get("app_package"));
        // Read back as an empty string once both events have been handed to SMR.
        assertEquals("", Pref.getPreferenceString(app(), "xh98nr3yonui"));

        AuthStore.logout(app());
        before = SMR.recorded();
        openPromo("Eid sale", "200");
        // After logout, opening the promo screen adds no SMR call at all, which is the
        // logged-in-only rule.
        assertTrue(smrSince(before).isEmpty());
    }
}
