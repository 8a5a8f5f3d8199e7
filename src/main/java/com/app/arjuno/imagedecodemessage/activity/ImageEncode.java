/*
 * Screen where the user types a message to hide in a chosen image and hands the message and image
 * path to ImageEncodeService. The image comes from a share or view intent, or from explicit
 * extras, which take precedence. The service's result comes back as a local broadcast with action
 * ENCODE, which the receiver turns into a success or failure CustomDialog. The dialog's buttons
 * return through onPositiveClick and onNegativeClick. A positive answer to success shares a fixed
 * zip file through a chooser. The receiver is registered in onCreate and must be unregistered in
 * onDestroy before the views are unbound.
 */
package com.app.arjuno.imagedecodemessage.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.arjuno.imagedecodemessage.R;
import com.app.arjuno.imagedecodemessage.Utils.CommonMethods;
import com.app.arjuno.imagedecodemessage.Utils.CustomDialog;
import com.app.arjuno.imagedecodemessage.Utils.FileUtils;
import com.app.arjuno.imagedecodemessage.interfaces.AlertDialogClickListener;
import com.app.arjuno.imagedecodemessage.service.ImageEncodeService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

/**
 * Implements AlertDialogClickListener so that each CustomDialog reports button clicks back here,
 * passing the AlertTask name it was built with as taskName.
 */
public class ImageEncode extends AppCompatActivity  implements
        AlertDialogClickListener {

    @BindView(R.id.encodedText) EditText mEncodedText;
    @BindView(R.id.toolbar_save) TextView mToolbarSave;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.image_view) ImageView mImageView;
    @BindView(R.id.adView) AdView mAdView;
    @BindView(R.id.sent) ImageView mSent;
    @BindView(R.id.chat_layout) LinearLayout mChatLayout;
    @BindView(R.id.message) TextView mMessage;
    @BindView(R.id._message) LinearLayout m_Message;
     
    public static final String IMAGE_ENCODE = "IMAGE_ENCODE";
     
    /**
     * Uri shown in the image view; it can be set while mFilePathImage stays null.
     */
    private Uri mFilePath;
    /**
     * Filesystem path sent to the service as File_path_image; null when nothing was resolved or
     * the path was rejected as private.
     */
    private String mFilePathImage;
    private ProgressDialog progressBar;
    private Unbinder unbinder;
    private CommonMethods commonMethods;
    /**
     * mFailure keeps the last Failure extra received, for logging and for the dialog choice.
     */
    private String TAG = "IMAGE_ENCODE_ACTIVITY", mFailure;
    private Uri mResultUri; 
    private InterstitialAd mInterstitialAd;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All three permissions are requested together, but onRequestPermissionsResult looks only at
     * the first result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private Activity activity;

    /**
     * Runs once per ENCODE broadcast. It hides the progress dialog started by the save click, then
     * handles ResultUri and Failure independently, so a broadcast carrying both would open both
     * dialogs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CommonMethods.hideProgressBar(progressBar);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d(TAG, "The interstial wasn't loaded yet.");
            }
            if(intent.hasExtra("ResultUri")){
                mResultUri = intent.getParcelableExtra("ResultUri");
                // The result Uri is turned into a file path for FileUtils.scanFile before the
                // success dialog is shown.
                FileUtils.scanFile(ImageEncode.this, FileUtils.uriToFilePath(ImageEncode.this, mResultUri));
                callSuccess();
            }
            if(intent.hasExtra("Failure")){
                mFailure = intent.getStringExtra("Failure");
                callFailure(mFailure);
            }
            Log.d(TAG, "mResult uri is "+mResultUri+ "mfailure"+mFailure);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_encode);

        unbinder = ButterKnife.bind(this);
        // Only local broadcasts with action ENCODE reach the receiver; this registration is paired
        // with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("ENCODE"));
        //Initialize Admob
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        //Initialize Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // The unit id has to be set before loadAd; the same AdRequest serves the banner and the
        // interstitial.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(adRequest);

        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        commonMethods = new CommonMethods();

        // Runtime requests apply only from Marshmallow on; older versions grant these permissions
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }

        //Get intent from Application
        Intent intExtras = getIntent();
        if (intExtras != null) {
            String action = intExtras.getAction();
            String type = intExtras.getType();
            Log.d("TAG", "action is :"+action);
            Log.d("TAG", "type is :"+type);
            // ACTION_SEND reads EXTRA_STREAM and ACTION_VIEW reads the data Uri, both only when a
            // MIME type is present; any other action leaves both fields null.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                mFilePath = intExtras.getParcelableExtra(Intent.EXTRA_STREAM);
                mFilePathImage = mFilePath != null ? mFilePath.getPath() : null;
            } else if (Intent.ACTION_VIEW.equals(action) && type !=null) {
                mFilePath = intExtras.getData();
                mFilePathImage = mFilePath != null ? mFilePath.getPath() : null;
            }
                
        }

        Log.d(TAG,"mFile path is :"+mFilePathImage);
        Log.d(TAG,"mFile path uri is :"+mFilePath);
        try {
            // Replaces the raw getPath value with the resolved path. If this throws,
            // mFilePathImage keeps the getPath value set above.
            mFilePathImage = CommonMethods.getFilePathFromURI(this, mFilePath);
            Log.d(TAG, "mFile path is :" + mFilePathImage);
        }catch (Exception e){
            e.printStackTrace();
        }
        //Explicit file extras take precedence
        if(intExtras.hasExtra("FILE_PATH")) {
            mFilePath = getIntent().getParcelableExtra("FILE_PATH");
        }
        if(intExtras.hasExtra("File_path_image")) {
            mFilePathImage = getIntent().getStringExtra("File_path_image");
        }
        // A path inside the app's own data directory is dropped, so the service is then handed a
        // null path.
        if (mFilePathImage != null && isInPrivateStorage(mFilePathImage)) {
            Log.d(TAG, "Ignoring image path inside application data directory");
            mFilePathImage = null;
        }
        if (mFilePath != null){
            mImageView.setImageURI(mFilePath);
        }

        mEncodedText.requestFocus();

        mEncodedText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Save and the up arrow swap places: typing one character shows Save and hides up,
                // and deleting it reverses this.
                if (mEncodedText.getText().toString().length() > 0) {
                    mToolbarSave.setVisibility(View.VISIBLE);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                } else {
                    mToolbarSave.setVisibility(View.GONE);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Up is routed through onBackPressed, so it also goes to the home screen; returning true marks
     * it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back never returns to the previous activity; it always restarts MainActivity in a cleared
     * task.
     */
    @Override
    public void onBackPressed() {
        initiateHomeScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Names are passed to CustomDialog as strings and parsed back with valueOf in the click
     * callbacks, so renaming a constant changes both ends together.
     */
    private enum AlertTask {
        ENCODE_SUCCESS,
        ENCODE_FAILURE,
        ENCODE_MSG_FAILURE
    }

    /**
     * Save is disabled until a dialog click re-enables it, which blocks a second submission while
     * the service runs. The progress dialog is stored so the receiver can hide it.
     */
    @OnClick(R.id.toolbar_save)
    public void mToolbarSaveButton(View v) {
        mToolbarSave.setEnabled(false);
        CommonMethods.hideKeyboard(ImageEncode.this);
        progressBar = CommonMethods.showProgressBar(ImageEncode.this);
        try{
            Intent serviceIntent = new Intent(ImageEncode.this, ImageEncodeService.class);
            serviceIntent.putExtra("Message", mEncodedText.getText().toString());
            serviceIntent.putExtra("File_path_image", mFilePathImage);
            startService(serviceIntent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the typed text into the chat bubble and hides the input row; the editor text stays as
     * it is.
     */
    @OnClick(R.id.sent)
    public void mSentButton(View v) {
        CommonMethods.hideKeyboard(ImageEncode.this);
        mChatLayout.setVisibility(View.VISIBLE);
        mMessage.setText(mEncodedText.getText().toString());
        m_Message.setVisibility(View.GONE);
    }

    private void initiateHomeScreen(){
        Intent homeScreenIntent = new Intent(ImageEncode.this,MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the only
        // activity and this one is finished.
        homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeScreenIntent);
        finish();
    }

    /**
     * Tapping the bubble brings back the input row and refills the editor with the bubble's text,
     * which re-runs the Save visibility check.
     */
    @OnClick(R.id.message)
    public void messageText(View v) {
        m_Message.setVisibility(View.VISIBLE);
        mEncodedText.setText(mMessage.getText().toString());
    }

    @OnClick(R.id.close)
    public void mCloseButton(View v) {
        initiateHomeScreen();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before unbinding so that a late broadcast cannot reach views
        // that are being cleared.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unbinder.unbind();
        try {
            freeMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Canonical paths resolve symlinks and .. segments. With dataDir /data/user/0/pkg, the path
     * /data/user/0/pkg/files/a.png gives true, while /data/user/0/pkg2/a.png gives false because
     * of the separator check. An IOException counts as private.
     */
    private boolean isInPrivateStorage(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Runs pending finalizers and then requests garbage collection twice, through Runtime and
     * through System.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Success offers only a positive button, whose click in onPositiveClick shares the zip.
     */
    private void callSuccess(){
        CustomDialog cDialog = new CustomDialog(ImageEncode.this, ImageEncode.this, getString(R.string.success),
                getString(R.string.encode_alert_msg), getString(R.string.ok), null,
                AlertTask.ENCODE_SUCCESS.name());
        cDialog.show();
    }

    private void callFailure(String error){
        // A Failure value equal to "1", ignoring case, picks the long message with
        // ENCODE_MSG_FAILURE; any other value picks ENCODE_FAILURE. Both dialogs show only the
        // negative button label.
        if(error.equalsIgnoreCase("1")) {
            CustomDialog cDialog = new CustomDialog(ImageEncode.this, ImageEncode.this, getString(R.string.failure),
                    getString(R.string.encode_failure_alert_long_msg), null, getString(R.string.ok),
                    AlertTask.ENCODE_MSG_FAILURE.name());
            cDialog.show();
        }else{
            CustomDialog cDialog = new CustomDialog(ImageEncode.this, ImageEncode.this, getString(R.string.failure),
                    getString(R.string.encode_failure_alert), null, getString(R.string.ok),
                    AlertTask.ENCODE_FAILURE.name());
            cDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode){
            case REQUEST_EXTERNAL_STORAGE:
                // An empty result array, as when the request is cancelled, does nothing. Otherwise
                // a denied first permission sends the user home with a cleared task.
                if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "permission granted", Toast.LENGTH_LONG).show();
                    } else {
                        Intent homeScreenIntent = new Intent(ImageEncode.this,MainActivity.class);
                        homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(homeScreenIntent);
                        finish();
                    }
                    break;
                }
        }
    }

    /**
     * Shares a fixed file, IMAGE/Media/Secure Message.zip under external storage, whatever image
     * was encoded.
     */
    private void sendImage(){
        Log.d(TAG, "send Image is called");
        String zipPath = Environment.getExternalStorageDirectory() + File.separator + "IMAGE" +
                File.separator + "Media"+File.separator+ "Secure Message.zip";
        Log.d(TAG, "uri location " + new File(zipPath).toString());
        Log.d(TAG, "uri location " + Uri.parse("content://"+
                new File(zipPath).toString()));
        // The authority is the package name plus .provider and must match a FileProvider declared
        // for this app; the read-grant flag lets the chosen app open the Uri.
        Uri zipUri = FileProvider.getUriForFile(
                ImageEncode.this,
                getApplicationContext().getPackageName() + ".provider",
                new File(zipPath));
        Log.d(TAG, "uri is "+zipUri);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, zipUri);
        share.setType("application/zip");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Send"));
    }

    @Override
    public void onNegativeClick(DialogInterface dialogInterface, String taskName) {
        // valueOf throws IllegalArgumentException for a taskName that matches no AlertTask
        // constant.
        switch(AlertTask.valueOf(taskName)) {
            case ENCODE_FAILURE :
                if(dialogInterface != null)
                    dialogInterface.dismiss();
                // After a general failure the screen closes. After ENCODE_MSG_FAILURE, Save is
                // re-enabled so the message can be edited and sent again.
                finish();
                break;
            case ENCODE_MSG_FAILURE :
                if(dialogInterface != null)
                    dialogInterface.dismiss();
                mToolbarSave.setEnabled(true);
                break;
            case ENCODE_SUCCESS:
                //Do Nothing
                break;
        }
    }

    @Override
    public void onPositiveClick(DialogInterface dialogInterface, String taskName) {
        switch(AlertTask.valueOf(taskName)) {
            // Re-enables Save before opening the share chooser, so another encode can follow.
            case ENCODE_SUCCESS :
                if(dialogInterface != null)
                    dialogInterface.dismiss();
                mToolbarSave.setEnabled(true);
                sendImage();

                break;
            case ENCODE_FAILURE :
                if(dialogInterface != null)
                    dialogInterface.dismiss();
                finish();
                break;
            case ENCODE_MSG_FAILURE :
                if(dialogInterface != null)
                    dialogInterface.dismiss();
                mToolbarSave.setEnabled(true);
                break;
        }
    }
}
