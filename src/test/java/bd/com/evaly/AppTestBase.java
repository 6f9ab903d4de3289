package bd.com.evaly;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.models.user.LoginObj;
import bd.com.evaly.evalylib.services.Repository;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MarketplaceStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points ApiEndpoint at the server stand-in before ApiEndpoint loads: the one named by the
 * api.base.url property, else one started once per JVM on a free loopback port. Each test starts
 * from an empty cart singleton and a fresh EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // Runs once, when the class loads and before ApiEndpoint reads these properties. A value
        // set on the command line takes precedence.
        String base = System.getProperty("api.base.url");
        if (base == null) {
            // Port 0 lets the OS pick a free loopback port.
            base = MarketplaceStandIn.start(0).baseUrl();
            System.setProperty("api.base.url", base);
        }
        if (System.getProperty("api.chat.url") == null)
            System.setProperty("api.chat.url", base + "/chat");
        if (System.getProperty("api.express.url") == null)
            System.setProperty("api.express.url", base + "/express/api");
    }

    @Before
    public void resetSingletons() throws Exception {
        // Clearing the default EventBus keeps subscribers left over from the previous test's
        // screens from receiving this test's events.
        setStatic(EventBus.class, "defaultInstance", null);
        // Null makes the next Cart.getInstance build a new cart.
        setStatic(bd.com.evaly.evalylib.models.orders.Cart.class, "cart", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the main looper deliver the stand-in's answers until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round runs everything due on the main looper within 50 ms. The short real sleep
            // gives network threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Logs a seeded user in (password secret12) through the app's own login call. */
    protected static void login(String user) {
        Context context = RuntimeEnvironment.getApplication();
        // Goes through the app's own login request, so AuthStore is filled exactly as a real
        // sign-in fills it.
        Repository.getInstance().login(context, new LoginObj(user, "secret12"));
        waitFor(() -> AuthStore.isLoggedIn(context));
    }

    protected static MainActivity_ startMain() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree. Empty texts are never collected.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** One row bound to the first item, then recycled for the second. */
    @SuppressWarnings("unchecked")
    protected static RecyclerView.ViewHolder rebound(RecyclerView.Adapter adapter) {
        // The adapter needs at least two items. Binding the same holder twice shows whether state
        // from the first item carries over to the second.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder;
    }

    protected static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
