/*
 * Sends three authenticated JSON POST requests through AndroidNetworking and forwards each outcome
 * to the ResponseHandler singleton. Every call reads the access token from AuthStore for the given
 * Context and sends it as a Bearer header. Success goes to a handler method specific to that
 * request, and any failure goes to the shared onError. The methods return at once, and results
 * arrive later through the listeners.
 */
package bd.com.evaly.services;

import android.content.Context;

import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.models.products.ProductSlug;
import bd.com.evaly.evalylib.services.ApiEndpoint;
import bd.com.evaly.evalylib.services.ResponseHandler;
import bd.com.evaly.pages.product.add.AddProductFragment;
import bd.com.evaly.pages.product.add.model.ProductUploadEntity;
import bd.com.evaly.pages.product.details.enlistshop.models.EnlistProduct;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Response;

public final class Repository {

    private static Repository repository;

    private Repository() {
    }

    /**
     * Returns the stored instance when the field is set, and a new Repository otherwise.
     */
    public static Repository getInstance(){
        if (repository != null){
            return repository;
        }

        return new Repository();
    }

    public void enlistShop(Context context, EnlistProduct product){

        // All three requests use the same tag and low priority, so cancelling by that tag in
        // AndroidNetworking drops any of them still pending.
        AndroidNetworking.post(ApiEndpoint.ENLIST_PRODUCT)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(product)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {

                        // The raw OkHttp response is passed on unparsed, and reading it is left to
                        // ResponseHandler.
                        ResponseHandler.getInstance().onShopEnlisted(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });

    }

    public void createOption(Context context, AddProductFragment.AttrFormData data){

        AndroidNetworking.post(ApiEndpoint.CREATE_OPTION)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(data)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        ResponseHandler.getInstance().onAttrOptionCreated(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });

    }


    public void createProduct(Context context, ProductUploadEntity entity){

        AndroidNetworking.post(ApiEndpoint.CREATE_PRODUCTS)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(entity)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<List<ProductSlug>>() {}, new OkHttpResponseAndParsedRequestListener<List<ProductSlug>>() {

                    @Override
                    public void onResponse(Response response, List<ProductSlug> data) {
                        // Only the first slug is passed on. For example, a reply of [{slug: a},
                        // {slug: b}] yields a, while a null or empty list yields null, so
                        // onProductCreated must accept a null slug.
                        String slug = null;

                        if (data != null && !(data.isEmpty())){
                            slug = data.get(0).getSlug();
                        }

                        ResponseHandler.getInstance().onProductCreated(response, slug);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures from all three requests reach this same handler, so onError can
                        // tell them apart only from the ANError itself.
                        ResponseHandler.getInstance().onError(anError);
                    }
                });

    }


}
