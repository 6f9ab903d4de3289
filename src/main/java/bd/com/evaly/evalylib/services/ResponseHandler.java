/*
 * Turns network replies and failures into EventBus events, so UI code learns about results only by
 * subscribing to the default bus. Nearly every callback wraps its argument in a matching event
 * type and posts it, and most of them ignore the Response and Context parameters they receive. A
 * few callbacks are instance methods reached through getInstance, and the class keeps no fields
 * between calls. Three methods do more than relay: onError sorts failures into HTTP errors and
 * connection errors, onLogin decodes a JWT into a stored UserAuth, and onDirectionApiLoaded
 * extracts the encoded route polyline from a directions reply.
 */
package bd.com.evaly.evalylib.services;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.Logger;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.AttrOptionCreatedEvent;
import bd.com.evaly.evalylib.events.AttrOptionsLoadedEvent;
import bd.com.evaly.evalylib.events.AttributesLoadedEvent;
import bd.com.evaly.evalylib.events.BoothsLoadedEvent;
import bd.com.evaly.evalylib.events.BrandsLoadedEvent;
import bd.com.evaly.evalylib.events.CategoryLoadedEvent;
import bd.com.evaly.evalylib.events.ChatRoomCreatedEvent;
import bd.com.evaly.evalylib.events.ChatlistPageLoadedEvent;
import bd.com.evaly.evalylib.events.ConnectionErrorEvent;
import bd.com.evaly.evalylib.events.ErrorEvent;
import bd.com.evaly.evalylib.events.EvalyFileUploadEvent;
import bd.com.evaly.evalylib.events.FileUploadEvent;
import bd.com.evaly.evalylib.events.ImageUploadEvent;
import bd.com.evaly.evalylib.events.ImagesUrlLoadedEvent;
import bd.com.evaly.evalylib.events.LoginEvent;
import bd.com.evaly.evalylib.events.MessagesPageLoadedEvent;
import bd.com.evaly.evalylib.events.PolylineLoadedEvent;
import bd.com.evaly.evalylib.events.ProductCreatedEvent;
import bd.com.evaly.evalylib.events.ProductDetailsLoadedEvent;
import bd.com.evaly.evalylib.events.ProductItemPageLoadedEvent;
import bd.com.evaly.evalylib.events.ProductsFilteredEvent;
import bd.com.evaly.evalylib.events.ProductsLoadedEvent;
import bd.com.evaly.evalylib.events.ShopCreatedEvent;
import bd.com.evaly.evalylib.events.ShopDetailsLoadedEvent;
import bd.com.evaly.evalylib.events.ShopEnlistedEvent;
import bd.com.evaly.evalylib.events.ShopsLoadedEvent;
import bd.com.evaly.evalylib.events.SingleTravelReqLoadedEvent;
import bd.com.evaly.evalylib.events.TravelReqPageLoadedEvent;
import bd.com.evaly.evalylib.events.TravelReqPostedEvent;
import bd.com.evaly.evalylib.models.UserAuth;
import bd.com.evaly.evalylib.models.brands.BrandPage;
import bd.com.evaly.evalylib.models.categories.Category;
import bd.com.evaly.evalylib.models.chat.chatpage.Attachment;
import bd.com.evaly.evalylib.models.chat.chatpage.MessagePage;
import bd.com.evaly.evalylib.models.chat.chatrooms.ChatRoom;
import bd.com.evaly.evalylib.models.chat.chatrooms.ChatlistPage;
import bd.com.evaly.evalylib.models.express.BoothPage;
import bd.com.evaly.evalylib.models.express.EvalyFile;
import bd.com.evaly.evalylib.models.express.TravelReq;
import bd.com.evaly.evalylib.models.express.TravelReqPage;
import bd.com.evaly.evalylib.models.images.EImageObj;
import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Attribute;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.products.ProductItemPage;
import bd.com.evaly.evalylib.models.products.ProductPage;
import bd.com.evaly.evalylib.models.shops.ShopImage;
import bd.com.evaly.evalylib.models.shops.ShopItemPage;
import bd.com.evaly.evalylib.models.shops.ShopPage;

import com.androidnetworking.error.ANError;
import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {

    private static String TAG = "ResponseHandler: ";

    private static ResponseHandler instance;

    /**
     * instance is never assigned, so each call returns a new instance; this is fine only
     * because instance methods keep no state.
     */
    public static ResponseHandler getInstance() {
        if (instance != null) return instance;
        else return new ResponseHandler();
    }

    /**
     * The Context and Response parameters go unused here; only the parsed page reaches the event.
     */
    public static void onTravelReqPageLoaded(Context context, Response response, TravelReqPage page) {
        EventBus.getDefault().post(new TravelReqPageLoadedEvent(page));
    }

    public static void onSingleTravelReqLoaded(Context context, Response response, TravelReq travelReq) {
        EventBus.getDefault().post(new SingleTravelReqLoadedEvent(travelReq));
    }

    /**
     * The View is placed in the event untouched alongside the page, so a subscriber gets both the
     * target view and the data together.
     */
    public static void onBoothsLoaded(final Context context, final View view, BoothPage page) {
        EventBus.getDefault().post(new BoothsLoadedEvent(view, page));
    }

    public static void onFileUploaded(Response response, EvalyFile file) {
        EventBus.getDefault().post(new EvalyFileUploadEvent(file));
    }

    public static void onProductsFiltered(Response response, ProductPage productPage) {
        EventBus.getDefault().post(new ProductsFilteredEvent(productPage));
    }

    /**
     * Splits failures on the error code. A nonzero code means the server answered with an HTTP
     * error status, so an ErrorEvent carries that code and the body; for example, a 401 posts
     * ErrorEvent(401, body) and logs all three fields. Code 0 means no HTTP status came back. In
     * that case a ConnectionErrorEvent is posted only when the detail is exactly
     * "connectionError", and any other zero-code failure is logged without posting any event.
     */
    public void onError(ANError anError) {
        if (anError.getErrorCode() != 0) {
            EventBus.getDefault().post(new ErrorEvent(anError.getErrorCode(), anError.getErrorBody()));
            Logger.e("onError errorCode : " + anError.getErrorCode());
            Logger.e("onError errorBody : " + anError.getErrorBody());
            Logger.e("onError errorDetail : " + anError.getErrorDetail());
        } else {
            if ("connectionError".equals(anError.getErrorDetail()))
                EventBus.getDefault().post(new ConnectionErrorEvent());
            Logger.e("onError errorDetail : " + anError.getErrorBody());
        }
    }

    /**
     * The only relay here that touches the UI directly, through a debug toast shown after the
     * post. The parent slug is sent along with the categories, so the event says which level of
     * the tree was loaded.
     */
    public static void onCategoryLoaded(Context context, Response response, List<Category> categories, String parentSlug) {
        EventBus.getDefault().post(new CategoryLoadedEvent(categories, parentSlug));
        UIUtils.showDebugToast(context, "Category Loaded!");
    }

    /**
     * The filter flag, category, brand and page number are echoed into the event, so the result
     * arrives together with the query that produced it.
     */
    public static void onProductsLoaded(Response response, ProductPage productPage, boolean filter, String category, String brand, int page) {
        EventBus.getDefault().post(new ProductsLoadedEvent(productPage, filter, category, brand, page));
    }

    public static void onShopsLoaded(Response response, ShopPage shopPage, boolean loadMore) {
        EventBus.getDefault().post(new ShopsLoadedEvent(shopPage, loadMore));
    }

    public static void onBrandsLoaded(Response response, BrandPage brandPage, String category) {
        EventBus.getDefault().post(new BrandsLoadedEvent(brandPage, category));
    }

    /**
     * Reads the login body as JSON with a single token field, then decodes that token's claims
     * locally with the JWT library. Each claim is copied into a new UserAuth: user_id is read as
     * an int and widened to Long, the three flags are read as booleans, and groups becomes a list
     * of strings.
     */
    public static void onLogin(Context context, String body) {
        Gson gson = Commons.buildGson();
        JwtResponse jwtResponse = gson.fromJson(body, JwtResponse.class);

        // The JWT constructor throws if the token is not a well-formed three-part JWT, in which
        // case nothing is stored and no LoginEvent is posted.
        JWT jwt = new JWT(jwtResponse.token);
        Claim user_id = jwt.getClaim("user_id");
        Claim username = jwt.getClaim("username");
        Claim is_superuser = jwt.getClaim("is_superuser");
        Claim is_staff = jwt.getClaim("is_staff");
        Claim is_verified = jwt.getClaim("is_verified");
        Claim groups = jwt.getClaim("groups");

        UserAuth auth = new UserAuth();
        auth.setAccess_token(jwtResponse.token);
        auth.setId(Long.valueOf(user_id.asInt()));
        auth.setUsername(username.asString());
        auth.setStaff(is_staff.asBoolean());
        auth.setVerified(is_verified.asBoolean());
        auth.setAdmin(is_superuser.asBoolean());
        auth.setGroups(groups.asList(String.class));

        // The auth is stored before the LoginEvent is posted, so a subscriber that reads AuthStore
        // while handling the event already sees the new login.
        AuthStore.setLoggedIn(context, auth);
        EventBus.getDefault().post(new LoginEvent(auth));
    }

    public static void onImageUploaded(Response response, ShopImage shopImage) {
        EventBus.getDefault().post(new ImageUploadEvent(shopImage));
    }

    /**
     * Signals failure by posting an ImageUploadEvent carrying null, so subscribers to that event
     * must treat a null image as a failed upload.
     */
    public static void onImageUploadFailed(ANError anError) {
        Logger.e(anError.getErrorBody());
        EventBus.getDefault().post(new ImageUploadEvent(null));
    }

    /**
     * Always reports true, because reaching this callback is itself the success signal.
     */
    public static void onShopCreated(Context context, Response response) {
        EventBus.getDefault().post(new ShopCreatedEvent(true));
    }

    public static void onShopItemsLoaded(Response response, ShopItemPage page) {
        EventBus.getDefault().post(new ShopDetailsLoadedEvent(page));
    }

    public static void onProductDetailsLoaded(Response response, Product product) {
        EventBus.getDefault().post(new ProductDetailsLoadedEvent(product));
    }

    public static void onImagesLoaded(Response response, EImageObj imageObj) {
        EventBus.getDefault().post(new ImagesUrlLoadedEvent(imageObj));
    }

    public static void onProductItemLoaded(Response response, ProductItemPage productItemPage) {
        EventBus.getDefault().post(new ProductItemPageLoadedEvent(productItemPage));
    }

    public static void onAttibutesLoaded(Response response, List<Attribute> attributes) {
        EventBus.getDefault().post(new AttributesLoadedEvent(attributes));
    }

    /**
     * The three overloads post the same event type with different payloads: the spinner and
     * attribute, the options alone, or the options with a RecyclerView. Which
     * AttrOptionsLoadedEvent constructor is used tells the subscriber which UI target the options
     * belong to.
     */
    public static void onAttrOptionsLoaded(Response response, Spinner spinner, Attribute attribute, List<AttrOption> attrOptions) {
        EventBus.getDefault().post(new AttrOptionsLoadedEvent(spinner, attribute, attrOptions));
    }

    public static void onAttrOptionsLoaded(Response response, List<AttrOption> attrOption) {
        EventBus.getDefault().post(new AttrOptionsLoadedEvent(attrOption));
    }

    public static void onAttrOptionsLoaded(Response response, List<AttrOption> attrOptionList, RecyclerView recyclerView) {
        EventBus.getDefault().post(new AttrOptionsLoadedEvent(attrOptionList, recyclerView));
    }

    /**
     * Success is judged by status code alone: 201 gives true and any other code gives false.
     */
    public void onShopEnlisted(Response response) {
        EventBus.getDefault().post(new ShopEnlistedEvent(response.code() == 201));
    }

    public void onAttrOptionCreated(Response response) {
        EventBus.getDefault().post(new AttrOptionCreatedEvent(response.code() == 201));
    }

    /**
     * Unlike the two methods above, this one treats 200 as success rather than 201, and it passes
     * the message through whatever the status is.
     */
    public void onProductCreated(Response response, String message) {
        EventBus.getDefault().post(new ProductCreatedEvent(response.code() == 200, message));
    }

    /**
     * The search query is echoed into the event next to the page it produced.
     */
    public static void onChatlistPageLoaded(Response response, ChatlistPage chatPage, String query) {
        EventBus.getDefault().post(new ChatlistPageLoadedEvent(chatPage, query));
    }

    public static void onMessagePageLoaded(Response response, MessagePage messagePage) {
        EventBus.getDefault().post(new MessagesPageLoadedEvent(messagePage));
    }

    public static void onChatRoomCreated(Response response, ChatRoom chatRoom) {
        EventBus.getDefault().post(new ChatRoomCreatedEvent(chatRoom));
    }

    public static void onAttachmentUploaded(Response response, Attachment attachment) {
        EventBus.getDefault().post(new FileUploadEvent(attachment));
    }

    /**
     * Relays the given plan unchanged; as an instance method it is reached through getInstance.
     */
    public void onTravelRequestCreated(Context context, TravelReq travelReq) {
        EventBus.getDefault().post(new TravelReqPostedEvent(travelReq));
    }

    /**
     * Walks routes[0].overview_polyline.points and posts that string. A null reply or an empty
     * routes array ends quietly without any event. With org.json, getJSONArray, getJSONObject and
     * getString throw JSONException when a key is missing. A reply lacking routes,
     * overview_polyline or points therefore lands in the catch, which only prints the stack trace,
     * and subscribers receive nothing.
     */
    public void onDirectionApiLoaded(Context context, JSONObject object) {

        if (object == null) return;

        try {
            JSONArray routes = object.getJSONArray("routes");
            if (routes == null || routes.length() == 0) return;

            // Only the first route is used; if the service returned three alternatives, the other
            // two are ignored.
            JSONObject route = routes.getJSONObject(0);
            if (route == null) return;

            JSONObject overview_polyline = route.getJSONObject("overview_polyline");
            if (overview_polyline == null) return;

            // The points value is the still-encoded polyline text, passed on as is for the
            // subscriber to decode.
            String code = overview_polyline.getString("points");
            EventBus.getDefault().post(new PolylineLoadedEvent(code));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gson target for the login body; only the token field is mapped, and any other fields in the
     * body are skipped during parsing.
     */
    private static class JwtResponse {
        public String token;
    }
}
