/*
 * Keeps one JSON file, event_list.json, in an eidine folder under the app's internal files
 * directory. readFromExternalStorage returns its text, and when that text is empty it starts
 * NetworkUtils.updateLocalJsonFile, which writes the download back through writeExternalStorage.
 * Both methods create the folder when it is missing.
 */
package bd.com.evaly.evalylib.commons.utils;

import android.content.Context;

import bd.com.evaly.evalylib.commons.Tracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class StorageUtils {


    public static String readFromExternalStorage(Context context){

        File storageDir = new File(context.getFilesDir(), "eidine");

        if(!storageDir.exists())
            storageDir.mkdirs();

        File localFileObject = new File(storageDir, "event_list.json");

        StringBuilder response = new StringBuilder();
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;

        try {

            // A missing file throws FileNotFoundException, which is an IOException, so it is
            // logged and the result stays empty.
            fileInputStream = new FileInputStream(localFileObject);
            String line;

            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            // Lines are joined without their line breaks, which JSON does not need.
            while ((line = bufferedReader.readLine()) != null){

                response.append(line);
            }

        } catch (IOException ioe){

            Tracer.e("readExternalStorage(): " + ioe.toString());
        } finally {

            try {
                if(fileInputStream != null)
                    fileInputStream.close();

                if(bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException ioe){

                ioe.printStackTrace();
            }
        }

        String data = response.toString();

        // An empty result starts a background download but returns at once, so the caller gets the
        // empty string now and the fresh data only on a later call.
        if(data.isEmpty()){

            NetworkUtils.updateLocalJsonFile(context);
        }

        return data;
    }

    /**
     * Package-private, so only code in this package, such as NetworkUtils, can write the file.
     */
    static void writeExternalStorage(Context context, String jsonData){

        FileOutputStream fos = null;
        PrintWriter pw = null;

        File filesDir = context.getFilesDir();
        Tracer.d("STORAGE_DIR: " + filesDir.toString());

        File localStorageDir = new File(filesDir, "eidine");

        if(!localStorageDir.exists()){

            localStorageDir.mkdirs();
        }

        File localFileObject = new File(localStorageDir, "event_list.json");

        try {

            // FileOutputStream truncates the file, so each write replaces the old contents
            // entirely.
            fos = new FileOutputStream(localFileObject);
            pw = new PrintWriter(fos);
            pw.write(jsonData);
            // The flush must happen here, because the finally block closes fos before pw and the
            // PrintWriter's buffer would then have nowhere to go.
            pw.flush();

        } catch (IOException ioe){

            Tracer.e("writeExternalStorage(): " + ioe.toString());
        } finally {

            try {
                if(fos != null)
                    fos.close();
                if(pw != null)
                    pw.close();
            } catch (IOException ioe){

                ioe.printStackTrace();
            }
        }
    }
}
