/*
 * Robolectric tests of the decode path. A message is hidden in an image and zipped by
 * ImageEncodeService, and the zip is shared to DecodeActivity the way another app would share it;
 * confirming the dialog then shows the message. A plainly zipped image with no message gives the
 * failure dialog, and a text that is not ASCII must survive an encode and decode round trip.
 * receive() holds the steps both activity tests share: stage the zip, clear the media folder,
 * share the zip, check the preview, tap decode, and run the started service.
 */
package com.app.arjuno.imagedecodemessage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.arjuno.imagedecodemessage.Utils.CommonMethods;
import com.app.arjuno.imagedecodemessage.Utils.SteganographyUtils;
import com.app.arjuno.imagedecodemessage.activity.DecodeActivity;
import com.app.arjuno.imagedecodemessage.service.ImageEncodeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DecodeTest extends AppTesting {

    /** Shares the zip to the app as another app would, on a device where IMAGE/Media does not exist yet. */
    private DecodeActivity receive(File zip) throws Exception {
        File media = new File(Environment.getExternalStorageDirectory(), "IMAGE/Media");
        File received = File.createTempFile("received", ".zip");
        // The zip is moved out first because the encoder test writes it inside IMAGE/Media, which
        // the next lines empty and delete.
        Files.move(zip.toPath(), received.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // File.listFiles gives null when the folder does not exist, so an empty array stands in
        // for that case.
        for (File file : media.listFiles() == null ? new File[0] : media.listFiles()) {
            file.delete();
        }
        // File.delete removes only an empty folder, which is why the loop above deletes its files
        // first.
        media.delete();
        assertFalse(media.exists());
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("application/zip")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(received));
        // setup() takes the activity through create, start and resume, so it reads the shared
        // stream before the preview is checked.
        DecodeActivity activity = Robolectric.buildActivity(DecodeActivity.class, share).setup().get();
        frame();
        // A precondition: the preview must come from the shared zip before decode is tapped.
        assertNotNull(((ImageView) activity.findViewById(R.id.decoded_image)).getDrawable());
        activity.findViewById(R.id.decode).performClick();
        runStartedService();
        return activity;
    }

    @Test
    public void zipMadeByTheEncoderShowsItsMessage() throws Exception {
        // The extras "Message" and "File_path_image" give the service the text and the source
        // image path.
        Intent encode = new Intent(RuntimeEnvironment.getApplication(), ImageEncodeService.class)
                .putExtra("Message", "meet at noon")
                .putExtra("File_path_image", png(40, 40).getPath());
        RuntimeEnvironment.getApplication().startService(encode);
        runStartedService();
        DecodeActivity activity = receive(new File(Environment.getExternalStorageDirectory(), "IMAGE/Media/Secure Message.zip"));

        AlertDialog dialog = latestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_layout).getVisibility());
        assertEquals("meet at noon", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        // Besides showing the message, the decode must write no log line that contains it; the
        // failing line is used as the assertion message.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("meet at noon"));
        }
    }

    @Test
    public void imageWithoutMessageFailsToDecode() throws Exception {
        File zip = File.createTempFile("plain", ".zip");
        // The app's own zip helper packs an 8x8 PNG that carries no hidden message.
        new CommonMethods().zipFileAtPath(png(8, 8).getPath(), zip.getPath());
        DecodeActivity activity = receive(zip);
        assertEquals(activity.getString(R.string.decode_failure_alert_msg),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void nonAsciiMessageComesBackWhole() {
        String message = "Grüße, 世界 🙂";
        // The all-zero 400-int carrier is enough for this text, which mixes accented Latin, CJK
        // and an emoji that Java holds as a surrogate pair.
        assertEquals(message, SteganographyUtils.decode(SteganographyUtils.encode(new int[400], message)));
    }
}
