/*
 * Exercises library calls that report through the EventBus default instance: a test calls a
 * repository method, then waits for an event of the expected type, which Events records in posting
 * order. A fresh Events is registered before each test, and loginAs logs out, logs in and clears
 * what was recorded, so later reads see only the call's own events. The remaining tests call
 * helpers directly: message time and owner rules, the chat list, shops and discover caches,
 * network type and image loading, a stored file and edit text enabling.
 */
package bd.com.evaly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import bd.com.evaly.evalylib.caching.temp.ChatListCache;
import bd.com.evaly.evalylib.caching.temp.DiscoverCache;
import bd.com.evaly.evalylib.caching.temp.ShopsCache;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.DateUtils;
import bd.com.evaly.evalylib.commons.utils.NetworkUtils;
import bd.com.evaly.evalylib.commons.utils.StorageUtils;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.*;
import bd.com.evaly.evalylib.models.UserAuth;
import bd.com.evaly.evalylib.models.chat.chatpage.Message;
import bd.com.evaly.evalylib.models.chat.chatrooms.ChatRoom;
import bd.com.evaly.evalylib.models.chat.chatrooms.ChatlistPage;
import bd.com.evaly.evalylib.models.express.BecomeTravellerData;
import bd.com.evaly.evalylib.models.express.Booth;
import bd.com.evaly.evalylib.models.express.Location;
import bd.com.evaly.evalylib.models.express.TravelReq;
import bd.com.evaly.evalylib.models.notifications.NotificationPage;
import bd.com.evaly.evalylib.models.shops.ShopPage;
import bd.com.evaly.evalylib.services.ApiEndpoint;
import bd.com.evaly.evalylib.services.ChatRepository;
import bd.com.evaly.evalylib.services.ExpressRepository;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.evalylib.services.ResponseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library calls that have no screen: call, let the looper deliver, read the posted event. */
public class LibraryCallsTest extends AppTestBase {

    /** Records every event posted on the default bus. */
    public static class Events {
        /**
         * Kept in posting order, so indexOf can tell which of two events came first.
         */
        final List<Object> all = new ArrayList<>();

        /**
         * Subscribing to Object receives every event type posted on the bus.
         */
        @Subscribe
        public void on(Object event) {
            all.add(event);
        }

        <T> T first(Class<T> type) {
            // The first recorded event of the type or a subtype, or null if none.
            for (Object e : all)
                if (type.isInstance(e))
                    return type.cast(e);
            return null;
        }

        <T> T await(Class<T> type) {
            // Waits until one is recorded, then returns the first.
            waitFor(() -> first(type) != null);
            return first(type);
        }

        int indexOf(Class<?> type) {
            // Position of the first event of the type, or -1.
            for (int i = 0; i < all.size(); i++)
                if (type.isInstance(all.get(i)))
                    return i;
            return -1;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private Events events;

    @Before
    public void subscribe() {
        events = new Events();
        // A new recorder for each test, registered on the default bus.
        EventBus.getDefault().register(events);
    }

    private void loginAs(String user) {
        // Logout first, so a session from an earlier test does not carry over.
        AuthStore.logout(context);
        login(user);
        // Drops events posted while logging in, so awaits match only what follows.
        events.all.clear();
    }

    private static List<String> slugs(ChatlistPage page) {
        // Room slugs in page order, for comparing pages.
        List<String> slugs = new ArrayList<>();
        for (ChatRoom room : page.getResults())
            slugs.add(room.getSlug());
        return slugs;
    }

    @Test
    public void chatRoomsByPageAndBySearchAndTheChatListCache() {
        loginAs("01700000001");

        // A null query lists the user's rooms; the event carries that null query back.
        ChatRepository.getInstance().getChatRooms(context, null, 1);
        ChatlistPageLoadedEvent all = events.await(ChatlistPageLoadedEvent.class);
        assertNull(all.getQuery());
        assertTrue(slugs(all.getChatlistPage()).contains("01700000001-01700000002"));
        assertTrue(slugs(all.getChatlistPage()).contains("01700000001-01700000005"));

        events.all.clear();
        // A query narrows the list to the one room for that user.
        ChatRepository.getInstance().getChatRooms(context, "01700000005", 1);
        ChatlistPageLoadedEvent found = events.await(ChatlistPageLoadedEvent.class);
        assertEquals("01700000005", found.getQuery());
        assertEquals("[01700000001-01700000005]", slugs(found.getChatlistPage()).toString());

        ChatListCache.save(context, all.getChatlistPage());
        assertEquals(slugs(all.getChatlistPage()), slugs(ChatListCache.get(context)));
        // Clearing the chat list cache leaves it null but keeps the login.
        ChatListCache.clear(context);
        assertNull(ChatListCache.get(context));
        assertTrue(AuthStore.isLoggedIn(context));
    }

    /** Also the rules of Message: server time parsing (bad or no text gives now) and isNotMine. */
    @Test
    public void messagesOfARoomWithTheirTimeAndOwner() throws Exception {
        loginAs("01700000001");

        // Messages of one room, page 1; the two below are picked out by their text.
        ChatRepository.getInstance().getMessages(context, "01700000001-01700000002", 1);
        List<Message> messages = events.await(MessagesPageLoadedEvent.class).getMessagePage().getResults();
        Message mine = null, theirs = null;
        for (Message m : messages) {
            if ("Thanks, ordering now.".equals(m.getMessage())) mine = m;
            if ("Here is a photo.".equals(m.getMessage())) theirs = m;
        }
        assertNotNull(mine);
        // getTime parses the server datetime with SERVER_DATE_FORMAT.
        assertEquals(DateUtils.parseDate("2024-05-19T20:10:00", DateUtils.SERVER_DATE_FORMAT), mine.getTime());
        assertTrue(theirs.getAttachment().getAttachedFile().endsWith("/static/chat-photo-nova-x.png"));
        // Whether a message is not mine depends on the logged-in user.
        assertFalse(mine.isNotMine(context));
        assertTrue(theirs.isNotMine(context));

        // A date not in server format, and then no date at all, both fall back to now, so the time
        // is no earlier than the moment taken before.
        Message bad = new Message("x");
        bad.setDatetime("19 May 2024");
        long before = System.currentTimeMillis();
        assertTrue(bad.getTime().getTime() >= before);
        bad.setDatetime(null);
        assertTrue(bad.getTime().getTime() >= before);

        AuthStore.logout(context);
        // With nobody logged in, isNotMine is false even for the other user's message.
        assertFalse(theirs.isNotMine(context));
    }

    @Test
    public void newChatRoomIsTitledWithBothUsers() {
        loginAs("01700000001");

        ChatRepository.getInstance().createChatRoom(context, "01700000001", "01700000003");
        ChatRoom room = events.await(ChatRoomCreatedEvent.class).getChatRoom();
        // The new room's title joins both users with an ampersand.
        assertEquals("01700000001 & 01700000003", room.getTitle());
        assertNotNull(room.getSlug());
    }

    @Test
    public void attachmentUploadReportsProgressAndTheUploadedFile() throws Exception {
        loginAs("01700000001");
        File file = new File(context.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4096-byte file to upload.
            out.write(new byte[4096]);
        }

        ChatRepository.getInstance().uploadAttachment(context, file);
        // Success, an id and a file path under the base URL.
        FileUploadEvent done = events.await(FileUploadEvent.class);
        assertTrue(done.isSuccess());
        assertNotNull(done.getAttachment().getId());
        assertTrue(done.getAttachment().getAttachedFile().startsWith(ApiEndpoint.BASE_URL));
        FileUploadingEvent progress = events.first(FileUploadingEvent.class);
        // The progress event's total counts more than the file's 4096 bytes.
        assertTrue(progress.getTotalBytes() > 4096);
    }

    /** Both uploads, on an error status, post ImageUploadEvent(null) and then ErrorEvent. */
    @Test
    public void failedUploadsPostAFailedImageUploadThenTheError() throws Exception {
        // No login here, so the upload ends in an error status.
        File file = new File(context.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        ChatRepository.getInstance().uploadAttachment(context, file);
        waitFor(() -> events.first(ErrorEvent.class) != null);
        assertFalse(events.first(ImageUploadEvent.class).isSuccess());
        // The failed ImageUploadEvent is posted before the ErrorEvent, and the error code is 401.
        assertTrue(events.indexOf(ImageUploadEvent.class) < events.indexOf(ErrorEvent.class));
        assertEquals(401, events.first(ErrorEvent.class).getErrorCode());

        events.all.clear();
        // uploadPhoto with an empty UserAuth fails the same way; its ImageUploadEvent has no
        // image.
        ExpressRepository.getInstance().uploadPhoto(context, new UserAuth(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        waitFor(() -> events.first(ErrorEvent.class) != null);
        assertNull(events.first(ImageUploadEvent.class).getImage());
        assertTrue(events.indexOf(ImageUploadEvent.class) < events.indexOf(ErrorEvent.class));
    }

    @Test
    public void travelPlansListOneAndCreate() {
        loginAs("01700000002");

        ExpressRepository.getInstance().loadTravelRequests(context);
        List<TravelReq> plans = events.await(TravelReqPageLoadedEvent.class).getTravelReqPage().getResults();
        assertFalse(plans.isEmpty());
        // Every listed plan belongs to the logged-in traveller.
        for (TravelReq plan : plans)
            assertEquals("01700000002", plan.getTraveller().getUsername());

        events.all.clear();
        // Plan 1, with its destination address and the booth it goes to.
        ExpressRepository.getInstance().loadSingleTravelPlan(context, 1);
        TravelReq one = events.await(SingleTravelReqLoadedEvent.class).getTravelReq();
        assertEquals("Agrabad, Chattogram", one.getLocTo().getAddress());
        assertEquals("Chattogram Port Booth", one.getContainer().getToBooth().getName());

        TravelReq plan = new TravelReq();
        Location from = new Location(), to = new Location();
        from.setAddress("Banani, Dhaka");
        to.setAddress("Zindabazar, Sylhet");
        plan.setLocFrom(from);
        plan.setLocTo(to);
        // nanoTime makes the address unique, so the reload finds this run's plan and not one from
        // an earlier run.
        String where = "Gulshan " + System.nanoTime();
        plan.setCurrentAddress(where);
        plan.setTransportationType("bus");
        events.all.clear();
        ExpressRepository.getInstance().createTravelRequest(context, plan);
        events.await(TravelReqPostedEvent.class);

        events.all.clear();
        ExpressRepository.getInstance().loadTravelRequests(context);
        boolean stored = false;
        // Reloads the list and looks for the new plan by its address.
        for (TravelReq p : events.await(TravelReqPageLoadedEvent.class).getTravelReqPage().getResults())
            stored |= where.equals(p.getCurrentAddress());
        assertTrue(stored);
    }

    @Test
    public void boothsComeBackWithTheAskingView() {
        loginAs("01700000002");
        View asking = new View(context);

        ExpressRepository.getInstance().getBooths(asking, context);
        BoothsLoadedEvent loaded = events.await(BoothsLoadedEvent.class);
        // The view passed in comes back on the event as the same object.
        assertTrue(loaded.getView() == asking);
        List<String> names = new ArrayList<>();
        for (Booth booth : loaded.getBoothPage().getResults())
            names.add(booth.getName());
        assertTrue(names.contains("Dhaka Central Booth"));
    }

    /** Approval: true only on 202 (an approved traveller), false on 200. */
    @Test
    public void approvalStatusIsTrueOnlyForAnApprovedTraveller() {
        loginAs("01700000002");
        // A traveller whose approval holds; the next user is not approved.
        ExpressRepository.getInstance().getTravellerRequestSent(context);
        assertTrue(events.await(TravellerRequestSentEvent.class).isSent());

        loginAs("01700000003");
        ExpressRepository.getInstance().getTravellerRequestSent(context);
        assertFalse(events.await(TravellerRequestSentEvent.class).isSent());
    }

    /** NID photo upload with progress, then the request with that file, then approval holds. */
    @Test
    public void nidUploadThenBecomeTravellerThenApproved() {
        loginAs("01700000005");

        // Uploads a photo with the logged-in user's auth; the event's file path starts with the
        // base URL.
        ExpressRepository.getInstance().uploadPhoto(context, AuthStore.getAuth(context),
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        EvalyFileUploadEvent uploaded = events.await(EvalyFileUploadEvent.class);
        assertTrue(uploaded.getEvalyFile().getFile().startsWith(ApiEndpoint.BASE_URL));
        // A progress event with a positive total is recorded along the way.
        ImageUploadingEvent progress = events.first(ImageUploadingEvent.class);
        assertTrue(progress.getTotalBytes() > 0);

        BecomeTravellerData data = new BecomeTravellerData();
        data.setFullName("Rafi Hasan");
        data.setPhoneNumber("01700000005");
        data.setAddress("Mirpur, Dhaka");
        // The uploaded file's id goes into the request as its nid.
        data.setNid(uploaded.getEvalyFile().getId());
        events.all.clear();
        ExpressRepository.getInstance().becomeTravellerRequest(context, data);
        assertTrue(events.await(BecomeTravellerEvent.class).isSuccess());

        events.all.clear();
        // After the request, approval reads as sent.
        ExpressRepository.getInstance().getTravellerRequestSent(context);
        assertTrue(events.await(TravellerRequestSentEvent.class).isSent());
    }

    /** Google's directions server is not reachable here: the call ends in a connection error. */
    @Test
    public void polylinesWithoutAnAnswerReportAConnectionError() {
        long start = System.currentTimeMillis();
        ExpressRepository.getInstance().getPolylines(context, "23.7,90.4", "22.3,91.8");
        events.await(ConnectionErrorEvent.class);
        // Only the time taken is printed; the test passes once a ConnectionErrorEvent is posted.
        System.out.println("getPolylines connection error after " + (System.currentTimeMillis() - start) + " ms");
    }

    /** Only the first route's overview polyline is posted; no routes post nothing. */
    @Test
    public void directionAnswerPostsTheFirstRoutesPolyline() throws Exception {
        ResponseHandler handler = ResponseHandler.getInstance();
        handler.onDirectionApiLoaded(context, new JSONObject(
                "{\"routes\":[{\"overview_polyline\":{\"points\":\"a~l~Fjk~uOwHJy@P\"}},"
                        + "{\"overview_polyline\":{\"points\":\"other\"}}],\"status\":\"OK\"}"));
        // Only the first route's points are posted; the second route's are ignored.
        assertEquals("a~l~Fjk~uOwHJy@P", events.first(PolylineLoadedEvent.class).getCode());

        events.all.clear();
        // Empty routes, then no routes at all, post nothing.
        handler.onDirectionApiLoaded(context, new JSONObject("{\"routes\":[],\"status\":\"ZERO_RESULTS\"}"));
        handler.onDirectionApiLoaded(context, new JSONObject("{\"status\":\"REQUEST_DENIED\"}"));
        assertTrue(events.all.isEmpty());
    }

    @Test
    public void notificationsOfTheLoggedInUser() {
        loginAs("01700000001");

        Repository.getInstance().getNotifications(context);
        List<String> titles = new ArrayList<>();
        for (NotificationPage.Notification n : events.await(NotificationsLoadedEvent.class).getNotificationPage().getResults())
            titles.add(n.getTitle());
        // The logged-in user's notifications include Weekend offer but not New order.
        assertTrue(titles.contains("Weekend offer"));
        assertFalse(titles.contains("New order"));
    }

    /** None saved: empty (the download of the fixed URL fails here); saved: the list is read back. */
    @Test
    public void storedEventListIsReadBack() throws Exception {
        // With nothing saved, the read gives an empty string.
        assertEquals("", StorageUtils.readFromExternalStorage(context));
        File saved = new File(new File(context.getFilesDir(), "eidine"), "event_list.json");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // The saved file holds a newline inside the JSON; the read gives it back with the
            // newline dropped.
            out.write("[{\"id\":1,\n\"name\":\"Iftar\"}]".getBytes("UTF-8"));
        }
        assertEquals("[{\"id\":1,\"name\":\"Iftar\"}]", StorageUtils.readFromExternalStorage(context));
    }

    @Test
    public void connectionTypeAndImageFromAUrl() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow sets the active network to Wi-Fi, then mobile, then none, which reads as not
        // connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.TYPE_WIFI, NetworkUtils.getNetworkConnection(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.TYPE_MOBILE, NetworkUtils.getNetworkConnection(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.TYPE_NOT_CONNECTED, NetworkUtils.getNetworkConnection(context));
        assertFalse(NetworkUtils.isConnected(context));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        // Loads the image from the URL into the view; the drawable is set later, so the test waits
        // for it before checking the width of 32.
        NetworkUtils.loadImage(activity, image, ApiEndpoint.BASE_URL + "/static/booth.png");
        waitFor(() -> image.getDrawable() != null);
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void disabledEditTextTakesTypingAgainOnceEnabled() {
        EditText field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        // Disabled, then enabled again: a key press types a and the field takes focus in touch
        // mode again.
        UIUtils.disableEditText(field);
        UIUtils.enableEditText(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a", field.getText().toString());
        assertTrue(field.isFocusableInTouchMode());
    }

    @Test
    public void shopsAndDiscoverPagesAreKeptApart() {
        ShopPage shops = Commons.buildGson().fromJson("{\"count\":1,\"results\":[{\"slug\":\"gadget-corner\"}]}", ShopPage.class);
        ShopPage discover = Commons.buildGson().fromJson("{\"count\":1,\"results\":[{\"slug\":\"style-hub\"}]}", ShopPage.class);
        // Nothing is saved at first, so the shops cache is null.
        assertNull(ShopsCache.get(context));

        ShopsCache.save(context, shops);
        DiscoverCache.save(context, discover);
        // Each cache gives back its own page's slug, so saving one does not overwrite the other.
        assertEquals("gadget-corner", ShopsCache.get(context).getShops().get(0).getSlug());
        assertEquals("style-hub", DiscoverCache.get(context).getShops().get(0).getSlug());

        DiscoverCache.clear(context);
        // Clearing discover leaves it null.
        assertNull(DiscoverCache.get(context));
    }
}
