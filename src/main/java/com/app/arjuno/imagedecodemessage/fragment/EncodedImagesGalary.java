/*
 * Shows every entry of the "encoded" folder under the public Pictures directory as a four-column
 * grid, handing their absolute paths and the progress bar to EncodedImageViewAdapter. onCreate
 * caches the host activity, and onCreateView casts it to MainActivity to register this fragment as
 * the back-press handler, so the host has to be a MainActivity. A back press swaps the content
 * frame to Galary. onDestroy unbinds the views and asks the runtime to collect garbage.
 */
package com.app.arjuno.imagedecodemessage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.arjuno.imagedecodemessage.R;
import com.app.arjuno.imagedecodemessage.activity.MainActivity;
import com.app.arjuno.imagedecodemessage.adapter.EncodedImageViewAdapter;
import com.app.arjuno.imagedecodemessage.interfaces.OnBackPressed;
import com.jpardogo.android.googleprogressbar.library.GoogleMusicDicesDrawable;

import java.io.File;
import java.util.ArrayList;

public class EncodedImagesGalary extends Fragment implements OnBackPressed {

    private final String TAG = "ENCODED_IMAGE_GALARY";
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private EncodedImageViewAdapter encodedImageViewAdapter;
    private Unbinder unbinder;
    private Activity activity;

    public EncodedImagesGalary() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView, imagesFromEncoded and the adapter all use it, and
        // onCreate runs before onCreateView.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_encoded_images_galary, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((MainActivity) activity).setOnBackPresedListner(this);
        // If building the dice drawable throws IndexOutOfBoundsException, it is only logged and
        // the bar keeps its default drawable.
        try {
            progressBar.setIndeterminateDrawable(new GoogleMusicDicesDrawable.Builder().build());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.d("mBar", "onCreate() returned: " + e);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);

        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready for reuse before they go back to the shared
        // pool.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        encodedImageViewAdapter = new EncodedImageViewAdapter(activity, imagesFromEncoded(), progressBar);
        mRecyclerView.setAdapter(encodedImageViewAdapter);

        return view;
    }

    /**
     * Returns the absolute paths of all entries in Pictures/encoded, subfolders included, in
     * whatever order listFiles gives. runOnUiThread runs the Runnable at once when the caller is
     * already on the UI thread, as onCreateView is, so the list is filled before it is returned. A
     * missing folder or a null listFiles result yields an empty list.
     */
    private ArrayList<String> imagesFromEncoded() {
        final String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        final ArrayList<String> encodeImages = new ArrayList<>();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                File myDir = new File(root, "encoded");
                Log.d(TAG, "path is" + myDir.getPath());
                if (myDir.isDirectory()) {
                    File[] files = myDir.listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        encodeImages.add(files[i].getAbsolutePath());
                    }
                }
            }
        });
        Log.d(TAG, "encodeImages :" + encodeImages);
        return encodeImages;
    }

    /**
     * Asks for pending finalizers to run and then hints a collection twice; the runtime may ignore
     * the hints.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // After unbinding, mRecyclerView and progressBar no longer refer to the views, so nothing
        // after this line may use them.
        unbinder.unbind();
        try {
            freeMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        Log.d(TAG, "onDestroy");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void doBack() {
        // Back from the grid shows a new Galary in content_frame instead of leaving the activity;
        // commit schedules the swap rather than running it at once.
        Galary galary = new Galary();
        if (null != galary) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, galary);
            transaction.commit();
        }
    }
}
