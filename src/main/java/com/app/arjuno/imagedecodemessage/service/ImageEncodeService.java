/*
 * Hides the "Message" extra in the image at "File_path_image". It loads the bitmap, checks that
 * there are enough pixels, encodes the message into them with SteganographyUtils, writes them
 * back, saves the bitmap through FileUtils and zips the saved file. Success sends a local "ENCODE"
 * broadcast with the saved Uri as "ResultUri". Any exception sends "Failure": "1" for
 * ArrayIndexOutOfBounds or IllegalArgument errors, including the capacity check, and "0"
 * otherwise.
 */
package com.app.arjuno.imagedecodemessage.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.app.arjuno.imagedecodemessage.Utils.BitmapUtils;
import com.app.arjuno.imagedecodemessage.Utils.CommonMethods;
import com.app.arjuno.imagedecodemessage.Utils.FileUtils;
import com.app.arjuno.imagedecodemessage.Utils.SteganographyUtils;

import java.io.File;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */
public class ImageEncodeService extends IntentService {
   private String mMessage;
    private String mFilePath;

    public ImageEncodeService() {
        super("ImageEncodeService");
    }
    @Override
    protected void onHandleIntent(Intent intent   ) {
        // A null intent leaves the fields from the previous intent, or null, so mMessage.getBytes
        // then throws and the catch sends "0".
        if (intent != null) {
            mMessage = intent.getStringExtra("Message");
            mFilePath = intent.getStringExtra("File_path_image");
        }
        try {
            encodeMessage();
        }catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e){
            sendfailureBroadCast(1);
        } catch (Exception e) {
            sendfailureBroadCast(0);
        }
    }

    private void sendfailureBroadCast(int result) {
        Intent failureIntent = new Intent("ENCODE");
        failureIntent.putExtra("Failure", String.valueOf(result));
        LocalBroadcastManager.getInstance(this).sendBroadcast(failureIntent);
    }

    private void encodeMessage() {
        Log.d("TAG is", "file path" + mFilePath);
        Bitmap bmp = BitmapUtils.decodeFile(mFilePath);
        // one pixel per message bit plus the pixels of the length header
        int requiredPixels = 8 * mMessage.getBytes().length + SteganographyUtils.HEADER_PIXELS;
        int availablePixels = bmp.getWidth() * bmp.getHeight();
        // The IllegalArgumentException thrown here is caught in onHandleIntent and reported as
        // failure "1".
        if (requiredPixels > availablePixels) {
            throw new IllegalArgumentException("Message is too long to fit into pixels.");
        }
        int[] encode = SteganographyUtils.encode(BitmapUtils.getPixels(bmp, requiredPixels), mMessage);
        // Writes the encoded pixels back into bmp so the saved file carries the message.
        BitmapUtils.setPixels(bmp, encode);
        Uri imageUri = FileUtils.saveBitmap(bmp);
        CommonMethods commonMethods = new CommonMethods();
        String zipPath = Environment.getExternalStorageDirectory() + File.separator + "IMAGE" + File.separator + "Media" + File.separator
                + "Secure Message.zip";
        Log.d("TAG", "uri path is :" + imageUri.getPath());
        // The zip result is only logged, not checked, before the success broadcast.
        Log.d("TAG", "zipFileAtPath " + commonMethods.zipFileAtPath(imageUri.getPath(), zipPath));
        sendSuccessBroadCast(imageUri);
    }

    private void sendSuccessBroadCast(Uri imageUri) {
        Intent successIntent = new Intent("ENCODE");
        successIntent.putExtra("ResultUri", imageUri);
        LocalBroadcastManager.getInstance(this).sendBroadcast(successIntent);
    }

    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Draws text at (10, 25) in translucent black, 50 px and underlined, directly onto src and
     * returns the same bitmap, so src must be mutable for the Canvas.
     */
    private Bitmap mark(Bitmap src, String watermark) {
        Canvas canvas = new Canvas(src);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#AA000000"));
        paint.setTextSize(50f);
        paint.setAntiAlias(true);
        paint.setUnderlineText(true);
        canvas.drawText(watermark, 10, 25, paint);
        return src;
    }

}
