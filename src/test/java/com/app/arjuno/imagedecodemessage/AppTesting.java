package com.app.arjuno.imagedecodemessage;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: real pixels, a paused Choreographer, storage permissions granted, an empty images list, services run by hand. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTesting {

    protected final DatabaseReference images = FirebaseDatabase.getInstance().getReference("images");

    @Before
    public void setUpApp() {
        // the progress drawables' animators never end: frames only run when the clock is advanced
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        images.setValue(null);
        frame();
    }

    /** Runs what is due now, then the frames that lay out what it changed (and re-enable debounced clicks). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Runs the service that the app started last, as its worker thread would, then delivers its broadcast. */
    @SuppressWarnings("unchecked")
    protected static void runStartedService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<? extends IntentService> type =
                (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
        IntentService service = Robolectric.buildIntentService(type, intent).create().get();
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
        frame();
    }

    /** A PNG file of the given size whose pixels all differ. */
    protected static File png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < width * height; i++) {
            bitmap.setPixel(i % width, i / width, 0xFF000000 | (i * 7919));
        }
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The entries of the images list, read as the galleries read them. */
    protected List<Uploads> uploads() {
        final List<Uploads> uploads = new ArrayList<>();
        images.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                uploads.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    uploads.add(snapshot.getValue(Uploads.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        frame();
        return uploads;
    }
}
