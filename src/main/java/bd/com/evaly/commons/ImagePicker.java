package bd.com.evaly.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import bd.com.evaly.evalylib.commons.Tracer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the intent that lets the user pick an image and reads the picked image back as a Bitmap.
 */
public class ImagePicker {

    /**
     * Only static helpers; never instantiated.
     */
    private ImagePicker() {

    }

    public static Intent getPickImageIntent(Context context) {
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream, which
        // openInputStream below needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // A chooser lets the user pick the app each time instead of a remembered default.
        return Intent.createChooser(intent, "Select image");
    }

    /**
     * Returns null when the pick was cancelled, came back without data or could not be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return null;

        Uri uri = data.getData();
        InputStream inputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // Returns null when the stream is not a decodable image.
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException ioe) {
            Tracer.e("getImageFromResult(): " + ioe.toString());
            return null;
        } finally {
            // The stream is closed on every path, including a failed decode.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

}
