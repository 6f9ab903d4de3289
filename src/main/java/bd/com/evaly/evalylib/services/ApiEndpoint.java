/*
 * Central table of base URLs, query-parameter names, fixed values, a header name and full endpoint
 * URLs used by the request code, such as ChatRepository. The four base URLs come from JVM system
 * properties with built-in defaults. Every endpoint URL is composed from one of them when the
 * class is first loaded. Calls go to a main API, a chat API and an express API, and a websocket
 * base for chat is also held. The class cannot be instantiated.
 */
package bd.com.evaly.evalylib.services;

public final class ApiEndpoint {

    /**
     * Read once at class load, so the api.* system properties must be set before ApiEndpoint is
     * first touched; otherwise the built-in default is used. Reassigning these public fields
     * afterwards does not change the endpoint constants below, which have already been
     * concatenated.
     */
    public static String BASE_URL = System.getProperty("api.base.url", "https://api.marketplace.example");
    public static String BASE_URL_CHAT = System.getProperty("api.chat.url", "https://chat-api.marketplace.example");
    public static String BASE_URL_CHAT_WSS = System.getProperty("api.chat.wss.url", "wss://chat-api.marketplace.example");
    public static String BASE_URL_EXPRESS = System.getProperty("api.express.url", "https://express-api.marketplace.example/api");
    
    /**
     * Query-parameter names; KEY_QUERY and KEY_SEARCH carry the same name, "search". These are
     * compile-time constants, so their values are inlined into callers.
     */
    public static final String KEY_QUERY = "search";
    public static final String KEY_PAGE = "page";
    /**
     * Same text as the {productSlug} placeholder in GET_SINGLE_PRODUCT and LOAD_IMAGE_URLS, so it
     * can name the path parameter that fills them.
     */
    public static final String KEY_PRODUCT_SLUG = "productSlug";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CATEGORY_TYPE = "category_type";
    public static final String KEY_PARENT_SLUG = "parent__slug";
    public static final String KEY_SHADOW_CATEGORY_SLUG = "shadow_category__slug";
    public static final String KEY_CATEGORY_SLUG = "category__slug";
    public static final String KEY_ATTRIBUTE_SLUG = "attribute__slug";
    public static final String KEY_VARYING_OPTION_SLUG = "varying_options__option__slugs";
    public static final String KEY_BRAND_SLUG = "brand__slug";
    public static final String KEY_OWNED = "owned";
    public static final String KEY_SHOP_SLUG = "shop__slug";
    public static final String KEY_PRODUCT_ITEM_PRODUCT_SLUG = "product_item__product__slug";
    public static final String KEY_PRODUCT_SLUG_KEY = "product__slug";
    public static final String KEY_PRICE_MIN = "price_min";
    public static final String KEY_PRICE_MAX = "price_max";
    public static final String KEY_CHAT_ROOM_SLUG = "chat_room__slug";
    public static final String KEY_ATTACHED_FILE = "attached_file";
    public static final String KEY_IMAGE = "image";
    /**
     * Matches the {username} placeholder in GET_USER_DETAIL.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_NID = "nid";
    /**
     * Matches the {planId} placeholder in the two single-travel-plan URLs.
     */
    public static final String KEY_TRAVEL_PLAN_ID = "planId";
    public static final String KEY_SEARCH = "search";

    /**
     * Fixed parameter values to send with the keys above.
     */
    public static final String VAL_JSON = "json";
    public static final String VAL_PRODUCT = "product";
    public static final String VAL_ROOT = "root";
    public static final String VAL_V2 = "v2";

    /**
     * ChatRepository sends this header as "Bearer " followed by the stored access token.
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Endpoint URLs are not compile-time constants because BASE_URL is not final, so each is built
     * at class initialization from the base URL values read above. Trailing slashes differ between
     * entries and are sent as part of the path.
     */
    public static final String CATEGORIES = BASE_URL + "/categories";
    public static final String PRODUCTS = BASE_URL + "/product";
    public static final String GET_SINGLE_PRODUCT = BASE_URL + "/product/{productSlug}";
    public static final String BRANDS = BASE_URL + "/brands";
    public static final String SHOPS = BASE_URL + "/shop/";
    public static final String LOGIN = BASE_URL + "/api-token-auth/";
    public static final String REGISTER = BASE_URL + "/users/registration";
    public static final String UPLOAD_IMAGE = BASE_URL + "/evaly_images/";
    /**
     * Resolves to the same URL as ENLIST_PRODUCT.
     */
    public static final String SHOP_ITEM_LIST = BASE_URL + "/shop/product/booking/";
    public static final String LOAD_IMAGE_URLS = BASE_URL + "/product_images/{productSlug}";
    public static final String LOAD_IMAGE_URLS_BY_VARIATION = BASE_URL + "/product_item/";
    public static final String ENLIST_PRODUCT = BASE_URL + "/shop/product/booking/";
    public static final String GET_ATTRIBUTES = BASE_URL + "/attributes";
    public static final String GET_OPTIONS = BASE_URL + "/options";
    public static final String CREATE_OPTION = BASE_URL + "/options/";
    public static final String GET_BRANDS = BASE_URL + "/brands/";
    public static final String CREATE_PRODUCTS = BASE_URL + "/product/create/bulk/";
    public static final String GET_SHIPING_COST = BASE_URL + "/cart/";
    public static final String POST_ORDER = BASE_URL + "/order/";
    public static final String GET_USER_DETAIL = BASE_URL + "/user/detail/{username}/";
    public static final String GET_NOTIFICATIONS = BASE_URL + "/notifications";
    /**
     * Chat endpoints use BASE_URL_CHAT. GET_CHAT_ROOMS and CREATE_CHATROOM share one URL, which
     * ChatRepository calls with GET and POST respectively.
     */
    public static final String GET_CHAT_ROOMS = BASE_URL_CHAT + "/chat_room/";
    public static final String GET_MESSAGES = BASE_URL_CHAT + "/message/";
    public static final String CREATE_CHATROOM = BASE_URL_CHAT + "/chat_room/";
    public static final String REGISTER_FIREBASE_TOKEN = BASE_URL_CHAT + "/fcm-token/";
    public static final String POST_FORGET_PASSWORD = BASE_URL + "/users/forget_password/";
    public static final String UPLOAD_ATTACHMENT = BASE_URL_CHAT + "/attachment/";
    public static final String GET_ORDER = BASE_URL + "/order/";
    public static final String GET_PAYMENT_GATEWAY = BASE_URL + "/pg";
    public static final String GET_FILTER_PRODUCTS = BASE_URL + "/product_filter/";


    // Express service
    public static final String GET_TRAVEL_PLANS = BASE_URL_EXPRESS + "/travel_plan/";
    /**
     * Express endpoints use BASE_URL_EXPRESS; GET_SINGLE_TRAVEL_PLAN and GET_SINGLE_TRAVEL_PLANS
     * build the same URL.
     */
    public static final String GET_SINGLE_TRAVEL_PLAN = BASE_URL_EXPRESS + "/travel_plan/{planId}";
    public static final String GET_BOOTHS = BASE_URL_EXPRESS + "/booths";
    public static final String BECOME_TRAVELLER = BASE_URL_EXPRESS + "/traveller/";
    public static final String IS_APPROVED_TRAVELLER = BASE_URL_EXPRESS + "/ispresent/";
    public static final String GET_SINGLE_TRAVEL_PLANS = BASE_URL_EXPRESS + "/travel_plan/{planId}";
    public static final String UPLOAD_EXPRESS_IMAGE = BASE_URL_EXPRESS + "/express_images/";

    /**
     * Private so the class serves only as a holder of static members.
     */
    private ApiEndpoint() {

    }

}
