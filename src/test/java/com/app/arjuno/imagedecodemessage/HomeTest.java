/*
 * Tests of MainActivity's home screen, backed by the in-memory database stub through the inherited
 * images reference. The gallery list must show every pushed upload, including one pushed after the
 * screen is up. Tapping a row downloads its image into Pictures, and the encoded-images menu swaps
 * in EncodedImagesGalary. Back press asks before leaving, and from the encoded list it returns to
 * Galary.
 */
package com.app.arjuno.imagedecodemessage;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.arjuno.imagedecodemessage.activity.MainActivity;
import com.app.arjuno.imagedecodemessage.fragment.EncodedImagesGalary;
import com.app.arjuno.imagedecodemessage.fragment.Galary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTesting {

    private MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // frame() follows setup because the database stub posts each snapshot to the main looper
        // instead of delivering it inside the listener call.
        frame();
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void galleryShowsEachUploadAndNewOnes() {
        // This record is pushed before the activity starts, so it is already in the first snapshot
        // the gallery receives; the file: URL points nowhere on purpose.
        images.push().setValue(new Uploads("cat", "file:/nowhere/cat.jpg"));
        MainActivity activity = startHome();
        assertEquals(1, list(activity).getChildCount());
        TextView name = list(activity).getChildAt(0).findViewById(R.id.image_name);
        assertEquals("cat", name.getText().toString());

        // The pushed path lies under the listened path, so set() delivers a fresh snapshot, and
        // frame() lets it reach the list.
        images.push().setValue(new Uploads("dog", "file:/nowhere/dog.jpg"));
        frame();
        assertEquals(2, list(activity).getChildCount());
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        MainActivity activity = startHome();
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Choosing the negative button must only close the dialog, leaving the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frame();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappedItemIsDownloaded() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder is created up front because the downloaded copy is expected there as
        // cat.jpg.
        pictures.mkdirs();
        File image = File.createTempFile("upload", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4, 5});
        // push() keys are zero-padded counters, for example "-000000000007" before
        // "-000000000008", and the stub keeps them in a TreeMap, so cat becomes row 0 and dog row
        // 1.
        images.push().setValue(new Uploads("cat", Uri.fromFile(image).toString()));
        images.push().setValue(new Uploads("dog", "file:/nowhere/dog.jpg"));
        MainActivity activity = startHome();

        list(activity).getChildAt(0).performClick();
        runStartedService();
        // The five known bytes must come through unchanged.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(pictures, "cat.jpg").toPath()));
        assertEquals("Download is compleated", ShadowToast.getTextOfLatestToast());

        list(activity).getChildAt(1).performClick();
        runStartedService();
        // The dog URL names no file, so its download must end in the failure toast.
        assertEquals("Download is failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encodedImagesMenuListsThemAndBackReturnsHome() throws Exception {
        File encoded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "encoded");
        encoded.mkdirs();
        // Two PNGs are placed in Pictures/encoded; the row count is compared against listFiles, so
        // files left there earlier are counted too.
        File.createTempFile("IMG_", ".png", encoded);
        File.createTempFile("IMG_", ".png", encoded);
        MainActivity activity = startHome();

        shadowOf(activity).clickMenuItem(R.id.encoded_images);
        frame();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EncodedImagesGalary);
        assertEquals(encoded.listFiles().length, list(activity).getChildCount());

        // With the encoded list showing, back returns to Galary rather than opening the exit
        // dialog.
        activity.onBackPressed();
        frame();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Galary);
    }
}
