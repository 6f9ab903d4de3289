/*
 * Wraps each backend call of the app in one method that builds a Fast Android Networking request,
 * sends it asynchronously and hands the result on. Query, path and header values come from the
 * method's arguments, with optional filters added only when they are present. Signed-in calls read
 * the access token from AuthStore at the moment the request is built. Parsed answers go either to
 * a static ResponseHandler method for that kind of data or straight onto the default EventBus as
 * an event, and most failures go to ResponseHandler's shared error handler. Each method that sends
 * a request returns before the answer arrives, so callers learn of results only through those
 * handlers and events, never from a return value.
 */
package bd.com.evaly.evalylib.services;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.FileUtil;
import bd.com.evaly.evalylib.commons.utils.Logger;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.config.AppConfig;
import bd.com.evaly.evalylib.events.ImageUploadingEvent;
import bd.com.evaly.evalylib.events.NotificationsLoadedEvent;
import bd.com.evaly.evalylib.events.OrderCreatedEvent;
import bd.com.evaly.evalylib.events.OrderPageLoadedEvent;
import bd.com.evaly.evalylib.events.PasswordResetEvent;
import bd.com.evaly.evalylib.events.PaymentCredentialsLoadedEvent;
import bd.com.evaly.evalylib.events.RegistrationEvent;
import bd.com.evaly.evalylib.events.ShippingCostLoadedEvent;
import bd.com.evaly.evalylib.events.UserDetailLoadedEvent;
import bd.com.evaly.evalylib.firebase.model.Token;
import bd.com.evaly.evalylib.models.LatLng;
import bd.com.evaly.evalylib.models.UserAuth;
import bd.com.evaly.evalylib.models.brands.BrandPage;
import bd.com.evaly.evalylib.models.categories.Category;
import bd.com.evaly.evalylib.models.images.EImageObj;
import bd.com.evaly.evalylib.models.notifications.NotificationPage;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.models.orders.Invoice;
import bd.com.evaly.evalylib.models.orders.OrderPage;
import bd.com.evaly.evalylib.models.orders.PaymentCredentials;
import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Attribute;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.products.ProductItemPage;
import bd.com.evaly.evalylib.models.products.ProductPage;
import bd.com.evaly.evalylib.models.shipping.ShippingCost;
import bd.com.evaly.evalylib.models.shops.ShopImage;
import bd.com.evaly.evalylib.models.shops.ShopItemPage;
import bd.com.evaly.evalylib.models.shops.ShopPage;
import bd.com.evaly.evalylib.models.shops.create.ShopEntity;
import bd.com.evaly.evalylib.models.user.LoginObj;
import bd.com.evaly.evalylib.models.user.User;
import bd.com.evaly.evalylib.models.user.UserDetail;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Single shared entry point for the network calls; the instance keeps no fields of its own, so
 * every request depends only on the arguments of the call that builds it and on what AuthStore and
 * Cart return at that moment.
 */
@SuppressWarnings("WeakerAccess")
public final class Repository {

    /**
     * Holds the lazily created instance; it stays null until the first getInstance call.
     */
    private static Repository repository = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private Repository() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Repository getInstance() {
        if (repository == null)
            repository = new Repository();
        return repository;
    }

    /**
     * Asks for product categories under the given parent slug, with the category type and format
     * fixed by the query, and parses the answer as a list of Category.
     */
    public void loadCategories(Context context, String parent) {
        AndroidNetworking.get(ApiEndpoint.CATEGORIES)
                .addQueryParameter(ApiEndpoint.KEY_PARENT_SLUG, parent)
                .addQueryParameter(ApiEndpoint.KEY_CATEGORY_TYPE, ApiEndpoint.VAL_PRODUCT)
                .addQueryParameter(ApiEndpoint.KEY_FORMAT, ApiEndpoint.VAL_JSON)
                .addHeaders("Accepts", "application/json").addHeaders("token", "1234")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<List<Category>>() {
                }, new OkHttpResponseAndParsedRequestListener<List<Category>>() {
                    @Override
                    public void onResponse(Response okHttpResponse, List<Category> response) {
                        // The parent slug goes along with the list, so the handler can tell which
                        // level of the category tree this answer belongs to.
                        ResponseHandler.onCategoryLoaded(context, okHttpResponse, response, parent);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Lists products page by page. Each of category, brand and search is sent only when it is
     * neither null nor empty, while the page number is always sent. For example, category "c", a
     * null brand, an empty search and page 2 send only the shadow category slug "c" and page "2".
     */
    public void loadProducts(String category, String brand, String search, int page) {

        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(ApiEndpoint.PRODUCTS);

        if (category != null && !category.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_SHADOW_CATEGORY_SLUG, category);

        if (brand != null && !brand.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_BRAND_SLUG, brand);

        if (search != null && !search.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_SEARCH, search);

        builder.addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ProductPage>() {
                }, new OkHttpResponseAndParsedRequestListener<ProductPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ProductPage response) {
                        // The false flag marks this as a plain listing; filterProducts calls the
                        // same handler with true.
                        ResponseHandler.onProductsLoaded(okHttpResponse, response, false, category, brand, page);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Fetches one product by slug, which is placed into the endpoint path rather than the query,
     * and sends the stored access token as a Bearer header.
     */
    public void loadSingleProduct(Context context, String slug) {
        AndroidNetworking.get(ApiEndpoint.GET_SINGLE_PRODUCT)
                .addPathParameter(ApiEndpoint.KEY_PRODUCT_SLUG, slug)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<Product>() {
                }, new OkHttpResponseAndParsedRequestListener<Product>() {
                    @Override
                    public void onResponse(Response okHttpResponse, Product response) {
                        ResponseHandler.onProductDetailsLoaded(okHttpResponse, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Lists shops. The category is always sent, with a null one replaced by the root value; an
     * empty string is sent as is. Brand and search are added only when non-empty, latitude and
     * longitude only when a location is given, and the Bearer header only when isUser is true.
     */
    public void loadShops(Context context, String category, String brand, String search, LatLng latLng, int page, boolean isUser) {

        if (category == null)
            category = ApiEndpoint.VAL_ROOT;

        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(ApiEndpoint.SHOPS)
                .addQueryParameter(ApiEndpoint.KEY_SHADOW_CATEGORY_SLUG, category);

        if (brand != null && !brand.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_BRAND_SLUG, brand);

        // A signed-in listing needs the stored token; the same isUser flag is also sent as the
        // owned parameter below.
        if (isUser)
            builder.addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token());

        // Both coordinates are sent together, each turned to text with String.valueOf, so the
        // server gets either both or neither.
        if (latLng != null) {
            builder.addQueryParameter(ApiEndpoint.KEY_LATITUDE, String.valueOf(latLng.getLat()));
            builder.addQueryParameter(ApiEndpoint.KEY_LONGITUDE, String.valueOf(latLng.getLng()));
        }

        if (search != null && !search.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_SEARCH, search);

        builder.addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .addQueryParameter(ApiEndpoint.KEY_OWNED, String.valueOf(isUser))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ShopPage>() {
                }, new OkHttpResponseAndParsedRequestListener<ShopPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ShopPage response) {
                        // The flag passed is search != null, so an empty search string still
                        // counts here as a search, even though it added no query parameter above.
                        ResponseHandler.onShopsLoaded(okHttpResponse, response, search != null);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Lists brands for a category page by page; both values are sent as given, with no null or
     * empty check.
     */
    public void loadBrands(String category, int page) {
        AndroidNetworking.get(ApiEndpoint.BRANDS)
                .addQueryParameter(ApiEndpoint.KEY_SHADOW_CATEGORY_SLUG, category)
                .addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<BrandPage>() {
                }, new OkHttpResponseAndParsedRequestListener<BrandPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, BrandPage response) {
                        // The category goes along so the handler can link the brands to it;
                        // searchBrands passes null in this position.
                        ResponseHandler.onBrandsLoaded(okHttpResponse, response, category);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Posts the login object as a JSON body and reads the answer as a raw string, which
     * ResponseHandler.onLogin interprets.
     */
    public void login(Context context, LoginObj loginObj) {

        AndroidNetworking
                .post(ApiEndpoint.LOGIN)
                .addApplicationJsonBody(loginObj)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        ResponseHandler.onLogin(context, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Registers a user from the four values wrapped in a User body. The AppConfig.NEED_PASSWORD
     * flag decides both what is sent and how the answer is used, so the two branches below must
     * keep matching.
     */
    public void register(Context context, String fullName, String phone, String password, String businessId) {

        ANRequest.PostRequestBuilder builder = AndroidNetworking
                .post(ApiEndpoint.REGISTER);

        // Without a password the request carries the version query parameter.
        if (!AppConfig.NEED_PASSWORD)
            builder.addQueryParameter(ApiEndpoint.KEY_VERSION, ApiEndpoint.VAL_V2);

        builder.addApplicationJsonBody(new User(fullName, phone, password, businessId))
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        // In the no-password flow the body is ignored and a RegistrationEvent with
                        // true is posted; with a password the answer is treated as a login answer,
                        // as in login.
                        if (!AppConfig.NEED_PASSWORD) {
                            EventBus.getDefault().post(new RegistrationEvent(true));
                        } else {
                            ResponseHandler.onLogin(context, response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Uploads a bitmap as a multipart image. FileUtil turns it into a file first, and the token
     * comes from the given UserAuth rather than from AuthStore. The request is tagged apart from
     * the others and given high priority.
     */
    public void uploadPhoto(Context context, UserAuth userAuth, Bitmap bitmap) {

        AndroidNetworking
                .upload(ApiEndpoint.UPLOAD_IMAGE)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + userAuth.getAccess_token())
                .addMultipartFile(ApiEndpoint.KEY_IMAGE, FileUtil.convertBitmapToFile(context, bitmap))
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        // Each progress callback posts its own event with bytes sent so far and
                        // the total, so subscribers can derive a percentage, such as 512 of 2048
                        // giving 25.
                        EventBus.getDefault().post(new ImageUploadingEvent(bytesUploaded, totalBytes));
                    }
                })
                .getAsOkHttpResponseAndParsed(new TypeToken<ShopImage>() {
                }, new OkHttpResponseAndParsedRequestListener<ShopImage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ShopImage response) {
                        ResponseHandler.onImageUploaded(okHttpResponse, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The upload-specific failure handler runs first, then the shared error
                        // handler, so both see every failed upload.
                        ResponseHandler.onImageUploadFailed(anError);
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Posts a new shop as JSON with the stored token. The raw OkHttp response is handed to
     * ResponseHandler unparsed, so the status check is left to that handler.
     */
    public void createShop(Context context, ShopEntity shopEntity) {
        AndroidNetworking.post(ApiEndpoint.SHOPS)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(shopEntity)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        ResponseHandler.onShopCreated(context, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });

    }

    /**
     * Lists the items of one shop page by page, with the stored token. The shop slug is sent only
     * when non-empty, so a null or empty slug asks for the list without that filter.
     */
    public void loadShopItems(Context context, String shopSlug, int page) {

        ANRequest.GetRequestBuilder builder = AndroidNetworking
                .get(ApiEndpoint.SHOP_ITEM_LIST)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token());

        if (shopSlug != null && !shopSlug.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_SHOP_SLUG, shopSlug);

        builder.addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ShopItemPage>() {
                }, new OkHttpResponseAndParsedRequestListener<ShopItemPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ShopItemPage response) {
                        ResponseHandler.onShopItemsLoaded(okHttpResponse, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Lists shop items that offer one product, using the same endpoint as loadShopItems but with
     * no token. sortBy is used as the query key itself and order as its value, so sortBy s and
     * order o add s=o; an empty or null sortBy adds nothing, and then order is ignored.
     */
    public void loadShopsForAProduct(Context context, String productSlug, String sortBy, String order) {

        ANRequest.GetRequestBuilder builder = AndroidNetworking
                .get(ApiEndpoint.SHOP_ITEM_LIST)
                .addQueryParameter(ApiEndpoint.KEY_PRODUCT_ITEM_PRODUCT_SLUG, productSlug);

        if (sortBy != null && !sortBy.isEmpty())
            builder.addQueryParameter(sortBy, order);

        builder.setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ShopItemPage>() {
                }, new OkHttpResponseAndParsedRequestListener<ShopItemPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ShopItemPage response) {
                        // Answers reach the same handler as loadShopItems, which cannot tell from
                        // its arguments which of the two calls produced them.
                        ResponseHandler.onShopItemsLoaded(okHttpResponse, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Fetches the image list of a product, with the slug placed in the path.
     */
    public void loadImageUrls(String productSlug) {

        AndroidNetworking.get(ApiEndpoint.LOAD_IMAGE_URLS)
                .addPathParameter(ApiEndpoint.KEY_PRODUCT_SLUG, productSlug)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<EImageObj>() {
                }, new OkHttpResponseAndParsedRequestListener<EImageObj>() {
                    @Override
                    public void onResponse(Response okHttpResponse, EImageObj response) {
                        ResponseHandler.onImagesLoaded(okHttpResponse, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Fetches the product items that match one varying attribute option, sending both slugs as
     * query values, and parses them as a ProductItemPage.
     */
    public void loadImageUrlsFromVariations(String productSlug, String attrSlug) {
        AndroidNetworking.get(ApiEndpoint.LOAD_IMAGE_URLS_BY_VARIATION)
                .addQueryParameter(ApiEndpoint.KEY_PRODUCT_SLUG_KEY, productSlug)
                .addQueryParameter(ApiEndpoint.KEY_VARYING_OPTION_SLUG, attrSlug)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ProductItemPage>() {
                }, new OkHttpResponseAndParsedRequestListener<ProductItemPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ProductItemPage response) {
                        ResponseHandler.onProductItemLoaded(okHttpResponse, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Fetches the attributes defined for a category slug, sent as given.
     */
    public void loadAttributes(Context context, String category) {
        AndroidNetworking.get(ApiEndpoint.GET_ATTRIBUTES)
                .addQueryParameter(ApiEndpoint.KEY_CATEGORY_SLUG, category)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<List<Attribute>>() {
                }, new OkHttpResponseAndParsedRequestListener<List<Attribute>>() {
                    @Override
                    public void onResponse(Response okHttpResponse, List<Attribute> response) {
                        ResponseHandler.onAttibutesLoaded(okHttpResponse, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Loads the options of one attribute and passes the given Spinner and attribute on to the
     * handler, which is expected to fill that view; the activity argument is not used in the
     * request.
     */
    public void loadAttrOptions(Activity activity, Spinner spnAttrValue, Attribute attr) {
        AndroidNetworking.get(ApiEndpoint.GET_OPTIONS)
                .addQueryParameter(ApiEndpoint.KEY_ATTRIBUTE_SLUG, attr.getSlug())
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<List<AttrOption>>() {
                }, new OkHttpResponseAndParsedRequestListener<List<AttrOption>>() {
                    @Override
                    public void onResponse(Response okHttpResponse, List<AttrOption> response) {
                        ResponseHandler.onAttrOptionsLoaded(okHttpResponse, spnAttrValue, attr, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Loads attribute options filtered by brand for a RecyclerView. A null brand is replaced by
     * the literal "non-brand", while an empty string is sent as is.
     */
    public void loadAttrOptions(Context context, String attrSlug, String brand, RecyclerView recyclerView) {
        AndroidNetworking
                .get(ApiEndpoint.GET_OPTIONS)
                .addQueryParameter(ApiEndpoint.KEY_ATTRIBUTE_SLUG, attrSlug)
                .addQueryParameter(ApiEndpoint.KEY_BRAND_SLUG, (brand != null ? brand : "non-brand"))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<List<AttrOption>>() {
                }, new OkHttpResponseAndParsedRequestListener<List<AttrOption>>() {
                    @Override
                    public void onResponse(Response okHttpResponse, List<AttrOption> response) {
                        ResponseHandler.onAttrOptionsLoaded(okHttpResponse, response, recyclerView);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Builds a filtered product query. Category and brand are skipped when null or empty, the
     * price bounds only when null, so an empty price string is still sent. Each non-null entry of
     * optionMap becomes its own query pair, key to value. For example, {"color":"red"} with page 1
     * adds color=red and page=1.
     */
    public void filterProducts(String category, String brand, String maxPrice, String minPrice, Map<String, String> optionMap, int page) {
        ANRequest.GetRequestBuilder builder = AndroidNetworking
                .get(ApiEndpoint.GET_FILTER_PRODUCTS);

        // This uses the plain category slug key, whereas loadProducts uses the shadow category
        // slug key.
        if (category != null && !category.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_CATEGORY_SLUG, category);

        if (brand != null && !brand.isEmpty())
            builder.addQueryParameter(ApiEndpoint.KEY_BRAND_SLUG, brand);

        if (maxPrice != null) {
            builder.addQueryParameter(ApiEndpoint.KEY_PRICE_MAX, maxPrice);
        }

        if (minPrice != null) {
            builder.addQueryParameter(ApiEndpoint.KEY_PRICE_MIN, minPrice);
        }

        if (optionMap != null) {
            Set<Map.Entry<String, String>> entrySet = optionMap.entrySet();
            // Entries are added in the map's iteration order; a key that repeats a fixed parameter
            // such as the page is added as a further pair, not a replacement.
            for (Map.Entry<String, String> entry : entrySet)
                if (entry != null)
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        builder.addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ProductPage>() {
                }, new OkHttpResponseAndParsedRequestListener<ProductPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ProductPage response) {
                        ResponseHandler.onProductsLoaded(okHttpResponse, response, true, category, brand, page);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Searches brands by text on a separate brand endpoint. The search string is sent even when
     * null or empty, since nothing checks it.
     */
    public void searchBrands(Context context, String search, int page) {
        AndroidNetworking.get(ApiEndpoint.GET_BRANDS)
                .addQueryParameter(ApiEndpoint.KEY_SEARCH, search)
                .addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<BrandPage>() {
                }, new OkHttpResponseAndParsedRequestListener<BrandPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, BrandPage response) {
                        // No category applies to a text search, so null is passed where loadBrands
                        // passes its category.
                        ResponseHandler.onBrandsLoaded(okHttpResponse, response, null);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Posts the current cart, as Cart.getInstance returns it, as JSON and posts the parsed cost as
     * a ShippingCostLoadedEvent; no token is sent.
     */
    public void getShippingCost(Context context) {
        AndroidNetworking.post(ApiEndpoint.GET_SHIPING_COST)
                .addApplicationJsonBody(Cart.getInstance(context))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ShippingCost>() {
                }, new OkHttpResponseAndParsedRequestListener<ShippingCost>() {
                    @Override
                    public void onResponse(Response okHttpResponse, ShippingCost response) {
                        EventBus.getDefault().post(new ShippingCostLoadedEvent(response));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Fetches a user's detail by username, placed in the path, with the stored token, and posts it
     * as a UserDetailLoadedEvent.
     */
    public void getUserDetail(Context context, String username) {
        AndroidNetworking
                .get(ApiEndpoint.GET_USER_DETAIL)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addPathParameter(ApiEndpoint.KEY_USERNAME, username)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<UserDetail>() {
                }, new OkHttpResponseAndParsedRequestListener<UserDetail>() {
                    @Override
                    public void onResponse(Response okHttpResponse, UserDetail response) {
                        EventBus.getDefault().post(new UserDetailLoadedEvent(response));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Updates the signed-in user's detail with PUT on the same endpoint as getUserDetail. The
     * username in the path comes from AuthStore, not from the UserDetail body.
     */
    public void updateUserDetail(Context context, UserDetail user) {
        AndroidNetworking
                .put(ApiEndpoint.GET_USER_DETAIL)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addPathParameter(ApiEndpoint.KEY_USERNAME, AuthStore.getAuth(context).getUsername())
                .addApplicationJsonBody(user)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<UserDetail>() {
                }, new OkHttpResponseAndParsedRequestListener<UserDetail>() {
                    @Override
                    public void onResponse(Response okHttpResponse, UserDetail response) {
                        // The extra true marks this event as the result of an update, apart from
                        // the one posted by getUserDetail.
                        EventBus.getDefault().post(new UserDetailLoadedEvent(response, true));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Places an order by posting the same cart object that getShippingCost sends, with the stored
     * token. Unlike most calls, both outcomes are handled here rather than in ResponseHandler.
     */
    public void postOrder(Context context) {
        AndroidNetworking
                .post(ApiEndpoint.POST_ORDER)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(Cart.getInstance(context))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        // A 2xx answer posts an OrderCreatedEvent carrying no data; any other status
                        // shows its toast as an error does. The body is not read, only closed.
                        response.close();
                        // The status code is already held by the Response, so it can still be
                        // checked after the body is closed.
                        if (response.isSuccessful())
                            EventBus.getDefault().post(new OrderCreatedEvent());
                        else
                            UIUtils.showToast(context, response.toString(), UIUtils.TOAST_ERROR);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A transport failure shows the ANError text in an error toast, and no
                        // event is posted.
                        UIUtils.showToast(context, anError.toString(), UIUtils.TOAST_ERROR);
                    }
                });
    }

    /**
     * Fetches the signed-in user's notifications with no paging parameter and posts them as a
     * NotificationsLoadedEvent.
     */
    public void getNotifications(Context context) {
        AndroidNetworking
                .get(ApiEndpoint.GET_NOTIFICATIONS)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<NotificationPage>() {
                }, new OkHttpResponseAndParsedRequestListener<NotificationPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, NotificationPage response) {
                        EventBus.getDefault().post(new NotificationsLoadedEvent(response));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Fetches the signed-in user's orders, again with no paging parameter, and posts them as an
     * OrderPageLoadedEvent.
     */
    public void getOrders(Context context) {
        AndroidNetworking
                .get(ApiEndpoint.GET_ORDER)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<OrderPage>() {
                }, new OkHttpResponseAndParsedRequestListener<OrderPage>() {
                    @Override
                    public void onResponse(Response okHttpResponse, OrderPage response) {
                        EventBus.getDefault().post(new OrderPageLoadedEvent(response));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Posts an invoice as JSON with the stored token and posts the parsed payment credentials as
     * an event for the caller to act on. This request is not tagged.
     */
    public void getPgUrl(Context context, Invoice invoice) {
        AndroidNetworking
                .post(ApiEndpoint.GET_PAYMENT_GATEWAY)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(invoice)
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<PaymentCredentials>() {
                }, new OkHttpResponseAndParsedRequestListener<PaymentCredentials>() {
                    @Override
                    public void onResponse(Response okHttpResponse, PaymentCredentials response) {
                        EventBus.getDefault().post(new PaymentCredentialsLoadedEvent(response));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Takes a context and a sync flag but sends no request.
     */
    public void refreshToken(Context context, boolean sync) {
    }

    /**
     * Sends a push-messaging token to the server with the stored access token. Neither outcome
     * reaches ResponseHandler or the EventBus; both are only logged.
     */
    public void registerFirebaseToken(Context context, Token token) {

        AndroidNetworking.post(ApiEndpoint.REGISTER_FIREBASE_TOKEN)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(token)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        response.close();
                        // Only status 201 clears the stored token; any other status, 200 included,
                        // leaves it stored in AuthStore.
                        if (response.code() == 201)
                            AuthStore.clearFirebaseToken(context);
                        Logger.i("RESPONSE: " + response.code());
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failure only logs its detail, so the token stays stored.
                        Logger.i("ERROR: " + anError.getErrorDetail());
                    }
                });
    }

    /**
     * Starts a password reset for a phone number by posting it inside an RPObject, which gives the
     * JSON key its name.
     */
    public void requestForgotPassword(Context context, String phone) {
        RPObject requestObject = new RPObject(phone);

        AndroidNetworking.post(ApiEndpoint.POST_FORGET_PASSWORD)
                .addApplicationJsonBody(requestObject)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        // Only a 2xx answer posts PasswordResetEvent(true); any other status, or a
                        // failure (an unknown phone, no answer), posts it with false. The body is
                        // not read, only closed.
                        response.close();
                        EventBus.getDefault().post(new PasswordResetEvent(response.isSuccessful()));
                        Logger.i("RESPONSE: " + response.code());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logger.i("ERROR: " + anError.getErrorDetail());
                        // This keeps subscribers from waiting: the false event is posted on
                        // transport failure too, not only on a non-2xx status.
                        EventBus.getDefault().post(new PasswordResetEvent(false));
                    }
                });
    }

    /**
     * Request body for requestForgotPassword, holding only the phone number.
     */
    class RPObject {

        /**
         * Under Gson, which this library uses for JSON, the field is written with the key
         * phone_number, not phone.
         */
        @SerializedName("phone_number")
        String phone;

        /**
         * Stores the phone number as given; nothing checks for null or format here.
         */
        public RPObject(String phone) {
            this.phone = phone;
        }

        /**
         * Returns the phone number unchanged; serialization reads the field, not this getter.
         */
        public String getPhone() {
            return phone;
        }
    }

}
