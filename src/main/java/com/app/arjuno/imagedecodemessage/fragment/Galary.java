/*
 * Lists the records under the Firebase "images" node in a three-column staggered grid.
 * onCreateView builds uploadsList and the adapter, and onStart then attaches a listener that
 * refills that list from each snapshot and notifies the adapter, so onCreateView must have run
 * first; onStop detaches it. While the screen is resumed, a local receiver turns "DOWNLOAD_IMAGE"
 * broadcasts into toasts. A back press opens an exit dialog whose positive answer closes the app's
 * activities and ends the process.
 */
package com.app.arjuno.imagedecodemessage.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.arjuno.imagedecodemessage.R;
import com.app.arjuno.imagedecodemessage.Uploads;
import com.app.arjuno.imagedecodemessage.Utils.CustomDialog;
import com.app.arjuno.imagedecodemessage.activity.MainActivity;
import com.app.arjuno.imagedecodemessage.adapter.ImageViewAdapter;
import com.app.arjuno.imagedecodemessage.interfaces.AlertDialogClickListener;
import com.app.arjuno.imagedecodemessage.interfaces.OnBackPressed;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jpardogo.android.googleprogressbar.library.NexusRotationCrossDrawable;

import java.util.ArrayList;
import java.util.List;

public class Galary extends Fragment implements OnBackPressed, AlertDialogClickListener {

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Points at the "images" child; this same reference is used both to attach and to remove the
     * listener.
     */
    DatabaseReference mRootRef = FirebaseDatabase.getInstance().getReference("images");

    private final String TAG = "GALAERY";
    private List<Uploads> uploadsList;
    private ImageViewAdapter mImageAdapter;
    private Unbinder unbinder;
    private Activity activity;
    private ValueEventListener mListener;

    public Galary() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_galary, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((MainActivity) activity).setOnBackPresedListner(this);
        // Keeps the images node synced locally even while no listener is attached, so cached data
        // is ready when the screen reopens.
        mRootRef.keepSynced(true);
        // A fresh list for each view creation; the value listener mutates this same object, so it
        // must exist before onStart attaches the listener.
        uploadsList = new ArrayList<>();
        try {
            // Colours come from R.array.progressLoader; an IndexOutOfBoundsException while
            // building the drawable is only logged and the default drawable stays.
            progressBar.setIndeterminateDrawable(new NexusRotationCrossDrawable(getResources()
                    .getIntArray(R.array.progressLoader)));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.d("mBar", "onCreate() returned: " + e);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Three columns laid out vertically with staggered item heights.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mImageAdapter = new ImageViewAdapter(activity, uploadsList, progressBar);
        mRecyclerView.setAdapter(mImageAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // Unbinding clears mRecyclerView and progressBar; freeMemory failures are only printed, so
        // super.onDestroy still runs.
        unbinder.unbind();
        try {
            freeMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The registration is kept in mListener so onStop removes exactly this listener; each
        // start adds a new one, and the onStart/onStop pairing keeps only one attached at a time.
        mListener = mRootRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the list: a node with 5 children
                // followed by one with 6 leaves 6 entries, not 11.
                if (uploadsList.size() > 0) {
                    uploadsList.clear();
                }
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped onto an Uploads object and appended in the snapshot's
                    // child order.
                    Uploads uploads = snapshot.getValue(Uploads.class);
                    uploadsList.add(uploads);
                }
                Log.d("TAG", "upload list is :" + String.valueOf(uploadsList));
                // The adapter is told the whole data set changed, so every visible item is
                // rebound.
                mImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read, such as one refused by database rules, only shows the error
                // text; the list keeps its last contents.
                Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStop() {
        // Detaching here stops updates reaching the adapter while the screen is not visible.
        mRootRef.removeEventListener(mListener);
        super.onStop();
    }

    /**
     * Closes this activity and those below it in the same task, through ActivityCompat below API
     * 16, then ends the process with status 0.
     */
    public void onLogOut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            activity.finishAffinity();
        else
            ActivityCompat.finishAffinity(activity);
        System.exit(0);
    }

    @Override
    public void doBack() {
        // Back does not navigate; it asks the user through exitApp whether to leave.
        exitApp();
    }

    /**
     * Broadcast Receiver.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Both extras are checked independently, so an intent carrying both shows both toasts; the
        // toasts use fixed text and the received strings are only stored in these fields.
        private String mSuccessMessage;
        private String mFailure;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("Message")) {
                mSuccessMessage = intent.getStringExtra("Message");
                Toast.makeText(activity, "Download is compleated", Toast.LENGTH_LONG).show();
            }
            if (intent.hasExtra("Failure")) {
                mFailure = intent.getStringExtra("Failure");
                Toast.makeText(activity, "Download is failed", Toast.LENGTH_LONG).show();


            }
        }

    };

    /**
     * Because the receiver is registered here and removed in onPause, download results that arrive
     * while the screen is paused produce no toast.
     */
    @Override
    public void onResume() {
        /* Registered receiver.
         * register receiver in onResume().
         */

        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("DOWNLOAD_IMAGE"));
        super.onResume();

    }

    @Override
    public void onPause() {
       /* unRegistered receiver.
        * unregister receiver in onPause. */

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        super.onPause();

    }

    @Override
    public void onPositiveClick(DialogInterface dialog, String task) {
        //to check the alert task name and perform the task accordingly
        if (task.equalsIgnoreCase(AlertTask.EXIT.name())) {
            onLogOut();
        }
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, String task) {
        //to check the alert task name and perform the task accordingly
        if (task.equalsIgnoreCase(AlertTask.EXIT.name())) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds the dialog with this fragment as the AlertDialogClickListener and "EXIT" as the task,
     * with all texts taken from string resources.
     */
    private void exitApp() {
        new CustomDialog(
                activity,
                this,
                getString(R.string.logout),
                getString(R.string.exit_message),
                getString(R.string.yes),
                getString(R.string.no),
                AlertTask.EXIT.name())
                .show();

    }

    /**
     * Its name() is the task string passed to the dialog and matched in the click callbacks.
     */
    private enum AlertTask {
        EXIT
    }

}
