// Stand-in for Fast Android Networking (not served by the registry): the entry point that starts a request builder.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Starts a request for a URL; the URL may hold {name} placeholders filled by addPathParameter.
 */
public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.PutRequestBuilder put(String url) {
        return new ANRequest.PutRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
