/*
 * Network helpers. getNetworkConnection maps the active network to one of the TYPE_ constants.
 * updateLocalJsonFile downloads JSON on a background thread and passes it to
 * StorageUtils.writeExternalStorage, with getResponse reading the download into one string.
 * loadImage fetches a bitmap on a background thread and sets it on the view from the UI thread.
 */
package bd.com.evaly.evalylib.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import bd.com.evaly.evalylib.commons.Tracer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

    public static int TYPE_WIFI = 1;
    /**
     * Left unassigned, so it is 0, which keeps it distinct from 1, 100 and -1.
     */
    public static int TYPE_MOBILE;
    public static int TYPE_OTHERS = 100;
    public static int TYPE_NOT_CONNECTED = -1;


    public static int getNetworkConnection(Context context){

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and the check below treats that as not
        // connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A network that is present but not yet connected also counts as not connected.
        if(networkInfo != null && networkInfo.isConnected()){

            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){

                return TYPE_WIFI;
            } else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){

                return TYPE_MOBILE;
            } else {

                // can be ethernet
                return TYPE_OTHERS;
            }
        } else {

            return TYPE_NOT_CONNECTED;
        }
    }


    public static boolean isConnected(Context context){

        // Any connected type, whether Wi-Fi, mobile or other, counts as connected.
        return getNetworkConnection(context) != TYPE_NOT_CONNECTED;
    }

    public static void updateLocalJsonFile(final Context context){



        // Network access must stay off the main thread. The thread runs once and gives the caller
        // no result or callback, so readers see the new data only on their next call to
        // StorageUtils.readFromExternalStorage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url = new URL("https://content.example/ei_dine/data.json");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    InputStream inputStream = urlConnection.getInputStream();


                    String response = getResponse(inputStream);
                    Tracer.i("Downloaded Json Data");
                    StorageUtils.writeExternalStorage(context, response);
                    Tracer.i("Write Response to local file");

                } catch (IOException ioe){

                    Tracer.e("updateLocalJsonFile(): " + ioe.toString());
                }
            }
        }).start();


    }

    /**
     * Lines are joined without their line breaks; an IOException while reading is passed on, so
     * partial text is never returned.
     */
    private static String getResponse(InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = null;
        StringBuilder response = new StringBuilder();

        try {

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null){

                response.append(line);
            }
        } catch (IOException ioe){

            Tracer.e(ioe.toString());
            throw ioe;
        } finally {

            try {

                // The stream is closed first, and closing the reader afterwards closes the same
                // wrapped stream again.
                inputStream.close();

                if(bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException ioe){

                Tracer.e(ioe.toString());
            }
        }

        return response.toString();
    }


    public static void loadImage(final Activity context, final ImageView imageView, final String url){


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    URL imageUrl = new URL(url);
                    InputStream inputStream = imageUrl.openConnection().getInputStream();

                    // decodeStream returns null for data that is not an image, and the view is
                    // then given no bitmap.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();


                    // Views may only be touched on the UI thread, so the result goes through
                    // runOnUiThread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            imageView.setImageBitmap(bitmap);
                        }
                    });

                } catch (IOException ioe){

                    Tracer.e(ioe.toString());
                }

            }
        }).start();

    }
}
