// Stand-in for Fast Android Networking (not served by the registry): listener for a body read as text.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Called on the main thread with the response body as a string.
 */
public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}
