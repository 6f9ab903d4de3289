// Stand-in for Fast Android Networking (not served by the registry): listener for a response and its parsed body.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/**
 * Called on the main thread with the response and the body parsed into T (null for an empty body).
 */
public interface OkHttpResponseAndParsedRequestListener<T> {

    void onResponse(Response okHttpResponse, T response);

    void onError(ANError anError);
}
