/*
 * Tests of ImageEncode. In the main flow, a shared image is previewed and typing text reveals the
 * save button. Sending puts the text in a chat bubble, and saving runs the encode service while
 * the activity is stopped. After resume, the dialog's positive button starts a chooser whose send
 * intent carries a provider content URI for the zip. The file-based checks read the zip from
 * IMAGE/Media. Two more tests cover picking an image from the home menu and a message too long for
 * the image.
 */
package com.app.arjuno.imagedecodemessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.arjuno.imagedecodemessage.activity.ImageEncode;
import com.app.arjuno.imagedecodemessage.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageEncodeTest extends AppTesting {

    /**
     * The controller is kept so the same activity can be paused, stopped and resumed around the
     * service run.
     */
    private ActivityController<ImageEncode> screen;

    private ImageEncode shareImage(File image) {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        screen = Robolectric.buildActivity(ImageEncode.class, share).setup();
        frame();
        return screen.get();
    }

    private static String dialogMessage(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void typedMessageIsHiddenZippedAndShared() throws Exception {
        ImageEncode activity = shareImage(png(40, 40));
        assertNotNull(((ImageView) activity.findViewById(R.id.image_view)).getDrawable());
        View save = activity.findViewById(R.id.toolbar_save);
        // Save stays hidden until the text field has content; setText alone is enough to show it.
        assertEquals(View.GONE, save.getVisibility());

        ((EditText) activity.findViewById(R.id.encodedText)).setText("meet at noon");
        assertEquals(View.VISIBLE, save.getVisibility());
        activity.findViewById(R.id.sent).performClick();
        frame();
        TextView bubble = activity.findViewById(R.id.message);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_layout).getVisibility());
        assertEquals("meet at noon", bubble.getText().toString());
        // The bubble's second view stays hidden until the bubble itself is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id._message).getVisibility());
        bubble.performClick();
        frame();
        assertEquals(View.VISIBLE, activity.findViewById(R.id._message).getVisibility());

        save.performClick();
        screen.pause().stop(); // the user leaves while the image is encoded
        runStartedService();
        // The dialog is read only after resume, so the result must reach an activity that was
        // stopped while the service ran.
        screen.start().resume();
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.encode_alert_msg), dialogMessage(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zipUri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI uses the provider authority and the media path name, with the space in
        // "Secure Message.zip" escaped as %20.
        assertEquals("content://com.app.arjuno.imagedecodemessage.provider/media/Secure%20Message.zip", zipUri.toString());
        File zip = new File(Environment.getExternalStorageDirectory(), "IMAGE/Media/Secure Message.zip");
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The zip must hold the encoded image under the entry name IMG.jpg; try-with-resources
            // closes the file.
            assertNotNull(zipFile.getEntry("IMG.jpg"));
        }
    }

    @Test
    public void encodeMenuPicksAnImageForTheEncoder() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.encode);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker result carries a file: URI to an 8x8 PNG.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(8, 8))));

        Intent encode = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEncode.class.getName(), encode.getComponent().getClassName());
        // The encoder is started with a real file path in "File_path_image", not the picked URI.
        assertTrue(new File(encode.getStringExtra("File_path_image")).isFile());
        ImageEncode activity = Robolectric.buildActivity(ImageEncode.class, encode).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.image_view)).getDrawable());
    }

    @Test
    public void messageTooLongForTheImageFails() throws Exception {
        // A 21-character message on an 8x8 image (64 pixels) is expected to be rejected with the
        // long-message alert.
        ImageEncode activity = shareImage(png(8, 8));
        ((EditText) activity.findViewById(R.id.encodedText)).setText("more than eight bytes");
        activity.findViewById(R.id.toolbar_save).performClick();
        runStartedService();
        assertEquals(activity.getString(R.string.encode_failure_alert_long_msg), dialogMessage(latestDialog()));
    }
}
