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
    private static final String EXTRA_PARAM1 = "DOWNLOAD_URL";
    private static final String EXTRA_PARAM2 = "DOWNLOAD_IMAGE_NAME";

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
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("DOWNLOAD_IMAGE");
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
                String param1 = intent.getStringExtra(EXTRA_PARAM1);
                String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionFoo(param1, param2);

        }
    }


    /**
     * Downloads the image on the service's background thread and saves it
     * as a .jpg in the public pictures directory.
     */
    private void handleActionFoo(String param1, String param2) {
        try {
            File picturesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File outFile = new File(picturesDir.getAbsolutePath() + "/" + param2 + ".jpg");
            String basePath = picturesDir.getCanonicalPath() + File.separator;
            if (!outFile.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid image name: " + param2);
            }
            URL url = new URL(param1);
            URLConnection conection = url.openConnection();
            conection.connect();
            int lenghtOfFile = conection.getContentLength();
            try (InputStream input = new BufferedInputStream(conection.getInputStream());
                 OutputStream output = new FileOutputStream(outFile)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            }
            sendSuccessBroadCast("Download Successfull");
        } catch (final IOException e) {
            e.printStackTrace();
            sendfailureBroadCast(e);

        }
    }
    private void sendSuccessBroadCast(String message) {
        Intent decodeSuccessIntent = new Intent("DOWNLOAD_IMAGE");
        decodeSuccessIntent.putExtra("Message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(decodeSuccessIntent);

    }

    private void sendfailureBroadCast(Exception message) {
        Intent decodeSuccessIntent = new Intent("DOWNLOAD_IMAGE");
        decodeSuccessIntent.putExtra("Failure", message.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(decodeSuccessIntent);

    }

}
