// Stand-in for Fast Android Networking (not served by the registry): listener for a body read as a JSON object.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/**
 * Called on the main thread with the response body parsed as a JSONObject.
 */
public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
