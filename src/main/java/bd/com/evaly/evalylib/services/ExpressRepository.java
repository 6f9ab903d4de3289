/*
 * Sends the app's travel-plan, booth, traveller and photo-upload requests through the
 * AndroidNetworking client, and hands each result to subscribers as an event instead of returning
 * it. Most methods read the stored user credentials from AuthStore through the given Context. The
 * exceptions are uploadPhoto, which takes a UserAuth from the caller, and getPolylines, which
 * sends no credentials. Parsed replies go either to ResponseHandler's static callbacks or straight
 * onto the default EventBus, and every failure is passed to ResponseHandler.onError. Each request
 * is asynchronous, so a caller must be subscribed on the EventBus to see the outcome.
 */
package bd.com.evaly.evalylib.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.FileUtil;
import bd.com.evaly.evalylib.events.BecomeTravellerEvent;
import bd.com.evaly.evalylib.events.ImageUploadingEvent;
import bd.com.evaly.evalylib.events.TravelReqPostedEvent;
import bd.com.evaly.evalylib.events.TravellerRequestSentEvent;
import bd.com.evaly.evalylib.models.UserAuth;
import bd.com.evaly.evalylib.models.express.BecomeTravellerData;
import bd.com.evaly.evalylib.models.express.BecomeTravellerResponse;
import bd.com.evaly.evalylib.models.express.BoothPage;
import bd.com.evaly.evalylib.models.express.EvalyFile;
import bd.com.evaly.evalylib.models.express.TravelReq;
import bd.com.evaly.evalylib.models.express.TravelReqPage;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.reflect.TypeToken;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ExpressRepository {

    /**
     * The single shared instance, created on first use by getInstance; the class keeps no other
     * state between calls.
     */
    private static ExpressRepository repository;

    private ExpressRepository(){

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls; the
     * private constructor means this is the only way to get one.
     */
    public static ExpressRepository getInstance() {
        if (repository == null) repository = new ExpressRepository();
        return repository;
    }

    /**
     * Fetches the page of travel plans with the stored access token as a Bearer header and the
     * format query parameter. The parsed page goes to ResponseHandler.onTravelReqPageLoaded, which
     * posts it as a TravelReqPageLoadedEvent; the raw Response is handed over too but goes unused
     * there.
     */
    public void loadTravelRequests(final Context context) {
        UserAuth auth = AuthStore.getAuth(context);

        AndroidNetworking.get(ApiEndpoint.GET_TRAVEL_PLANS)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + auth.getAccess_token())
                .addQueryParameter(ApiEndpoint.KEY_FORMAT, ApiEndpoint.VAL_JSON)
                .addHeaders("Accepts", "application/json")
                .addHeaders("token", "1234")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<TravelReqPage>() {
                }, new OkHttpResponseAndParsedRequestListener<TravelReqPage>() {
                    @Override
                    public void onResponse(Response response, TravelReqPage travelReqPage) {
                        ResponseHandler.onTravelReqPageLoaded(context, response, travelReqPage);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Same request as loadTravelRequests, except that the plan id is substituted into the endpoint
     * path under KEY_TRAVEL_PLAN_ID. String.valueOf picks its Object overload for an Integer, so a
     * null id becomes the text "null" in the path rather than throwing here.
     */
    public void loadSingleTravelPlan(final Context context, Integer planId) {
        UserAuth auth = AuthStore.getAuth(context);

        AndroidNetworking.get(ApiEndpoint.GET_SINGLE_TRAVEL_PLAN)
                .addPathParameter(ApiEndpoint.KEY_TRAVEL_PLAN_ID, String.valueOf(planId))
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + auth.getAccess_token())
                .addQueryParameter(ApiEndpoint.KEY_FORMAT, ApiEndpoint.VAL_JSON)
                .addHeaders("Accepts", "application/json")
                .addHeaders("token", "1234")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<TravelReq>() {
                }, new OkHttpResponseAndParsedRequestListener<TravelReq>() {
                    @Override
                    public void onResponse(Response response, TravelReq travelReq) {
                        ResponseHandler.onSingleTravelReqLoaded(context, response, travelReq);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Posts the given plan as a JSON body to the same endpoint the list is read from. The reply
     * body is never parsed. Any reply that reaches onResponse posts a TravelReqPostedEvent built
     * around a newly constructed TravelReq, not the argument, so subscribers learn only that the
     * post went through.
     */
    public void createTravelRequest(final Context context, TravelReq travelReq) {
        UserAuth auth = AuthStore.getAuth(context);

        AndroidNetworking.post(ApiEndpoint.GET_TRAVEL_PLANS)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + auth.getAccess_token())
                .addApplicationJsonBody(travelReq)
                .addQueryParameter(ApiEndpoint.KEY_FORMAT, ApiEndpoint.VAL_JSON)
                .addHeaders("Accepts", "application/json")
                .addHeaders("token", "1234")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        EventBus.getDefault().post(new TravelReqPostedEvent(new TravelReq()));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Loads the booth list, sending only the Bearer and Accepts headers, with no format parameter.
     * The View argument plays no part in the request; it is carried through unchanged to
     * ResponseHandler.onBoothsLoaded, which packs it into the BoothsLoadedEvent next to the page.
     */
    public void getBooths(final View view, final Context context) {
        UserAuth auth = AuthStore.getAuth(context);

        AndroidNetworking.get(ApiEndpoint.GET_BOOTHS)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + auth.getAccess_token())
                .addHeaders("Accepts", "application/json")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<BoothPage>() {
                }, new OkHttpResponseAndParsedRequestListener<BoothPage>() {
                    @Override
                    public void onResponse(Response response, BoothPage page) {
                        ResponseHandler.onBoothsLoaded(context, view, page);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Posts the traveller application as a JSON body, and the reply is parsed as a
     * BecomeTravellerResponse. The event that follows wraps a newly constructed
     * BecomeTravellerResponse rather than the parsed one, so subscribers get the fact of success
     * but none of the reply's fields.
     */
    public void becomeTravellerRequest(final Context context, final BecomeTravellerData travellerData) {
        UserAuth auth = AuthStore.getAuth(context);

        AndroidNetworking.post(ApiEndpoint.BECOME_TRAVELLER)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + auth.getAccess_token())
                .addApplicationJsonBody(travellerData)
                .addQueryParameter(ApiEndpoint.KEY_FORMAT, ApiEndpoint.VAL_JSON)
                .addHeaders("Accepts", "application/json")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<BecomeTravellerResponse>() {}, new OkHttpResponseAndParsedRequestListener<BecomeTravellerResponse>() {
                    @Override
                    public void onResponse(Response response, BecomeTravellerResponse travellerResponse) {
                        EventBus.getDefault().post(new BecomeTravellerEvent(new BecomeTravellerResponse()));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * Asks the approval endpoint about the current user and boils the reply down to a boolean by
     * status code. For example, 202 yields TravellerRequestSentEvent(true), and 200 or any other
     * code that reaches onResponse yields false; the body is not read.
     */
    public void getTravellerRequestSent(final Context context) {
        final UserAuth auth = AuthStore.getAuth(context);

        AndroidNetworking.get(ApiEndpoint.IS_APPROVED_TRAVELLER)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + auth.getAccess_token())
                .addQueryParameter(ApiEndpoint.KEY_FORMAT, ApiEndpoint.VAL_JSON)
                .addHeaders("Accepts", "application/json")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        EventBus.getDefault().post(new TravellerRequestSentEvent(response.code() == 202));
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    /**
     * The only method here that takes its UserAuth from the caller rather than from AuthStore.
     * FileUtil turns the bitmap into a file first, and that file is sent as the multipart part
     * named by KEY_NID. The request runs at HIGH priority, while every other request here uses
     * LOW.
     */
    public void uploadPhoto(final Context context, UserAuth auth, Bitmap bitmap) {

        AndroidNetworking.upload(ApiEndpoint.UPLOAD_EXPRESS_IMAGE)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + auth.getAccess_token())
                .addMultipartFile(ApiEndpoint.KEY_NID, FileUtil.convertBitmapToFile(context, bitmap))
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    // Posts an ImageUploadingEvent on every progress tick with the running and
                    // total byte counts. For example, 51200 of 204800 means a quarter has been
                    // sent, which is enough for a subscriber to drive a progress bar.
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        EventBus.getDefault().post(new ImageUploadingEvent(bytesUploaded, totalBytes));
                    }
                })
                .getAsOkHttpResponseAndParsed(new TypeToken<EvalyFile>() {}, new OkHttpResponseAndParsedRequestListener<EvalyFile>() {
                    @Override
                    public void onResponse(Response response, EvalyFile file) {
                        // On success the parsed file record goes to
                        // ResponseHandler.onFileUploaded, which posts it as an
                        // EvalyFileUploadEvent.
                        ResponseHandler.onFileUploaded(response, file);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed upload is reported twice. First onImageUploadFailed logs the
                        // body and posts an ImageUploadEvent carrying null. Then the general
                        // onError may also post an ErrorEvent or a ConnectionErrorEvent, depending
                        // on the error code and detail.
                        ResponseHandler.onImageUploadFailed(anError);
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }

    public void getPolylines(final Context context, String origin, String destination) {

        // Calls the public Google Maps Directions web service with the driving mode. The URL is
        // built by plain string concatenation, so origin and destination go in without any
        // encoding and the caller must pass them already URL-safe. The API key is read from the
        // maps_direction_api_key string resource, and no auth headers are added.
        AndroidNetworking.get("https://maps.googleapis.com/maps/api/directions/json?origin="+ origin + "&destination=" + destination +"&mode=driving&key=" + context.getResources().getString(R.string.maps_direction_api_key))
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole JSON reply is handed over; onDirectionApiLoaded picks out the
                        // first route's encoded polyline and posts it.
                        ResponseHandler.getInstance().onDirectionApiLoaded(context, response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ResponseHandler.getInstance().onError(anError);
                    }
                });
    }
}
