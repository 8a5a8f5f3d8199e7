/*
 * Downloads a URL on the IntentService worker thread into Pictures/<name>.jpg and reports the
 * outcome as a local "DOWNLOAD_IMAGE" broadcast with either a "Message" or a "Failure" extra, the
 * action Galary's receiver listens for. startDownload packs the URL and name into an intent, and
 * queued intents reach onHandleIntent one at a time. handleDownload rejects names that escape
 * Pictures, copies the response body to the file, then broadcasts.
 */
package com.app.arjuno.imagedecodemessage.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */
public class DownloadService extends IntentService {
    /**
     * Extra keys shared by startDownload, which writes them, and onHandleIntent, which reads them.
     */
    private static final String EXTRA_DOWNLOAD_URL = "DOWNLOAD_URL";
    private static final String EXTRA_IMAGE_NAME = "DOWNLOAD_IMAGE_NAME";

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Starts this service to download the image at the given URL under the
     * given name. If the service is already performing a task this action
     * will be queued.
     *
     * @see IntentService
     */
    public static void startDownload(Context context, String downloadUrl, String imageName) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("DOWNLOAD_IMAGE");
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(EXTRA_IMAGE_NAME, imageName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
                // Every intent is treated as a download whatever its action; a missing extra
                // arrives as null.
                String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
                String imageName = intent.getStringExtra(EXTRA_IMAGE_NAME);
                handleDownload(downloadUrl, imageName);

        }
    }


    /**
     * Downloads the image on the service's background thread and saves it
     * as a .jpg in the public pictures directory.
     */
    private void handleDownload(String downloadUrl, String imageName) {
        try {
            File picturesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File outFile = new File(picturesDir.getAbsolutePath() + "/" + imageName + ".jpg");
            // Comparing canonical paths rejects names that resolve outside Pictures: "../x" gives
            // Pictures/../x.jpg, whose canonical form lies in the parent folder and fails the
            // check. The trailing separator keeps a sibling such as Pictures2 from passing.
            String basePath = picturesDir.getCanonicalPath() + File.separator;
            if (!outFile.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid image name: " + imageName);
            }
            // MalformedURLException is an IOException, so a bad URL ends in the same failure
            // broadcast.
            URL url = new URL(downloadUrl);
            URLConnection conection = url.openConnection();
            conection.connect();
            int lenghtOfFile = conection.getContentLength();
            try (InputStream input = new BufferedInputStream(conection.getInputStream());
                 OutputStream output = new FileOutputStream(outFile)) {
                // Only count bytes are written each pass because the last read may fill the buffer
                // partly: a 3000-byte body is copied as 1024, 1024 and 952.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            }
            // Reached only after both streams have been closed without error.
            sendSuccessBroadCast("Download Successfull");
        } catch (final IOException e) {
            e.printStackTrace();
            sendfailureBroadCast(e);

        }
    }
    private void sendSuccessBroadCast(String message) {
        Intent successIntent = new Intent("DOWNLOAD_IMAGE");
        successIntent.putExtra("Message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(successIntent);

    }

    private void sendfailureBroadCast(Exception message) {
        Intent failureIntent = new Intent("DOWNLOAD_IMAGE");
        // The failure extra holds the exception's toString, its class name and message.
        failureIntent.putExtra("Failure", message.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(failureIntent);

    }

}
