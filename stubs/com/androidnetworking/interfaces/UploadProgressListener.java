// Stand-in for Fast Android Networking (not served by the registry): upload progress listener.
package com.androidnetworking.interfaces;

/**
 * Called on the main thread as the request body is written.
 */
public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
