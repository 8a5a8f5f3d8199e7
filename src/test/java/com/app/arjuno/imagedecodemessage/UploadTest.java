/*
 * Tests the upload screen reached from the home menu. Tapping upload before choosing an image must
 * toast and store nothing. After an image is picked and a name typed, exactly one Uploads record
 * appears with that name and a URL whose file holds the same bytes.
 */
package com.app.arjuno.imagedecodemessage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.arjuno.imagedecodemessage.activity.ImageActivity;
import com.app.arjuno.imagedecodemessage.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppTesting {

    @Test
    public void chosenImageIsUploadedUnderItsName() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.upload);
        Intent open = shadowOf(home).getNextStartedActivity();
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
        // The list is taken before any click and checked afterwards, so the assertions rely on it
        // following later database writes.
        List<Uploads> uploads = uploads();

        activity.findViewById(R.id.upload_image).performClick();
        frame();
        // An empty pick must stop the upload before anything reaches the database.
        assertEquals("No image selected", ShadowToast.getTextOfLatestToast());
        assertTrue(uploads.isEmpty());

        File image = png(8, 8);
        activity.findViewById(R.id.choose_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertNotNull(((ImageView) activity.findViewById(R.id.image_view)).getDrawable());
        ((EditText) activity.findViewById(R.id.editText_name)).setText("holiday");
        // frame() lets the typed name settle before the second upload tap.
        frame();
        activity.findViewById(R.id.upload_image).performClick();
        frame();

        assertEquals(1, uploads.size());
        assertEquals("holiday", uploads.get(0).getName());
        // The storage stub's download URL is a file: URL, so its path leads straight to the stored
        // copy, which must match the picked image byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()),
                Files.readAllBytes(Paths.get(Uri.parse(uploads.get(0).getImageUrl()).getPath())));
    }
}
