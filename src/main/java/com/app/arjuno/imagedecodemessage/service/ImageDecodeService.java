/*
 * Reads an image path from the "File_path_image" extra, decodes the file to a bitmap, extracts its
 * pixels and hands them to SteganographyUtils.decode. The outcome goes out as a local "DECODE"
 * broadcast: "Message" with the text when it is non-empty, "IMAGE" when decoding throws
 * IllegalArgumentException, and "Failure" for any other exception.
 */
package com.app.arjuno.imagedecodemessage.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.arjuno.imagedecodemessage.Utils.BitmapUtils;
import com.app.arjuno.imagedecodemessage.Utils.SteganographyUtils;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */
public class ImageDecodeService extends IntentService {
    /**
     * Set per intent in onHandleIntent and read by decodeImage; the worker thread handles one
     * intent at a time.
     */
    private String mFilePath;

    public ImageDecodeService() {
        super("ImageDecodeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
              // With a null intent, the path from the previous intent, or null, is used.
              mFilePath = intent.getStringExtra("File_path_image");
        }
        try {
            String decodeImage = decodeImage();
            // A null or empty result sends no broadcast at all, so a listener hears nothing in
            // that case.
            if (!TextUtils.isEmpty(decodeImage)){
                sendSuccessBroadCast(decodeImage);
            }
        }catch (IllegalArgumentException e){
            sendfailureImageNotEncode(e);
        } catch (Exception e) {
            sendfailureBroadCast(e);
        }
    }

    private String decodeImage() {
        Bitmap bmp = BitmapFactory.decodeFile(mFilePath);
        int[] pixels = BitmapUtils.getPixels(bmp);
        return SteganographyUtils.decode(pixels);
    }

    private void sendSuccessBroadCast(String message) {
        Intent successIntent = new Intent("DECODE");
        successIntent.putExtra("Message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(successIntent);

    }

    private void sendfailureImageNotEncode(Exception message) {
        Intent failureIntent = new Intent("DECODE");
        failureIntent.putExtra("IMAGE", message.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(failureIntent);
    }

    private void sendfailureBroadCast(Exception message) {
        Intent failureIntent = new Intent("DECODE");
        failureIntent.putExtra("Failure", message.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(failureIntent);

    }

    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
