// Stand-in for Fast Android Networking (not served by the registry): listener for a bare response.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/**
 * Called on the main thread with the response of a successful (below 400) call.
 */
public interface OkHttpResponseListener {

    void onResponse(Response response);

    void onError(ANError anError);
}
