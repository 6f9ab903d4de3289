package bd.com.evaly.evalylib.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;

import bd.com.evaly.evalylib.commons.Tracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes the bitmap as a JPEG to a new file in the cache directory, for multipart uploads. A
     * failed write is logged and the file is returned as it is.
     */
    public static File convertBitmapToFile(Context context, Bitmap bitmap) {

        // The cache directory can be cleared by the system, so the file is meant for short-term
        // use.
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");

        FileOutputStream outputStream = null;

        try {

            outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting and gives the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Flushed before the close in finally.
            outputStream.flush();

        } catch (IOException ioe) {

            Tracer.e("convertBitmapToFile(): " + ioe.toString());
        } finally {

            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ioe) {

                ioe.printStackTrace();
            }
        }

        // After a failed write the file may be empty, partial or missing.
        return file;
    }

}
