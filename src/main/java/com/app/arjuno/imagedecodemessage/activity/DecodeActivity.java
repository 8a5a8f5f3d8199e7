/*
 * Takes a zip that another app opens or shares, copies it to a fixed folder on external storage,
 * unpacks it and shows the image found beside it, then hands that image to ImageDecodeService to
 * extract a hidden message. onCreate reads the URI from the intent, getFilePathFromURI copies it,
 * and unzipFile displays "IMG.jpg" from the same folder. The decode button starts the service and
 * shows a progress dialog. The service's answer returns as a local broadcast that opens a success
 * or failure dialog, and onPositiveClick then either reveals the message or goes back to
 * MainActivity. filepath, mDecodedMsg and progressBar carry state between these steps, so filepath
 * must be set before the button is pressed.
 */
package com.app.arjuno.imagedecodemessage.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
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
import com.app.arjuno.imagedecodemessage.Utils.IOUtils;
import com.app.arjuno.imagedecodemessage.interfaces.AlertDialogClickListener;
import com.app.arjuno.imagedecodemessage.service.ImageDecodeService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DecodeActivity extends AppCompatActivity implements AlertDialogClickListener{

  @BindView(R.id.decoded_image) ImageView mDecodedImage;
  @BindView(R.id.toolbar) Toolbar mToolBar;
  @BindView(R.id.adView) AdView mAdView;
  @BindView(R.id.message) TextView mMessage;
  @BindView(R.id.chat_layout) LinearLayout mChatLayout;
  @BindView(R.id.decode) Button mDecodeButton;

  private Uri file_uri;
  /**
   * filepath is the absolute path of the copied zip, or null when the URI yields no file name.
   * mDecodedMsg holds the text the service broadcast. mFailure keeps the last failure extra and is
   * only logged.
   */
  private String filepath, mDecodedMsg, mFailure;
  private Unbinder unbinder;
  private ProgressDialog progressBar;
  private InterstitialAd mInterstitialAd;
  /**
   * Also the broadcast action the receiver is registered for, so only local broadcasts whose
   * action is "DECODE" reach it.
   */
  private final String TAG = "DECODE";
  //this enum class is for AlertDialogclass
  private enum AlertTask {
    /**
     * The constant names travel through CustomDialog as a string and are parsed back with valueOf
     * in onPositiveClick, so a renamed constant must match on both sides.
     */
    DECODE_SUCCESS, DECODE_FAILURE
  }

  private static final int REQUEST_EXTERNAL_STORAGE = 1;
  /**
   * Requested together, but onRequestPermissionsResult checks only grantResults[0], the read
   * permission.
   */
  private static String[] PERMISSIONS_STORAGE = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_PHONE_STATE
  };

  /**
   * Computed once when the class loads. Every incoming zip is copied here under the same name, so
   * each new one overwrites the last.
   */
  private static final String TEMP_DIR_PATH = Environment.getExternalStorageDirectory()
      + File.separator
      +"IMAGE"
      +File.separator
      +"Media"
      +File.separator;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_decode);
    unbinder = ButterKnife.bind(this);
    // Registered before any decode can start and unregistered in onDestroy, so a result sent after
    // the activity is destroyed is not delivered here.
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG));

    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);


    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    // Reuses the banner's AdRequest. The receiver shows this ad only if loading has finished by
    // the time a result arrives.
    mInterstitialAd.loadAd(adRequest);


    setSupportActionBar(mToolBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolBar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);
    mToolBar.setTitleTextColor(Color.WHITE);
    mToolBar.getNavigationIcon()
        .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

    // requestPermissions does not block, so the copy and unzip below still run at once. After a
    // grant, onRequestPermissionsResult repeats both steps.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(DecodeActivity.this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(DecodeActivity.this,
            PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
      }
    }

    Intent intent = this.getIntent();
    if (intent != null) {
      String intentAction = intent.getAction();
      String type = intent.getType();

      // Only VIEW or SEND intents with a MIME type ending in "zip" set file_uri. Otherwise it
      // stays null, getFileName returns null and filepath becomes null.
      if (Intent.ACTION_VIEW.equals(intentAction) && type.endsWith("zip")) {
        file_uri = intent.getData();
      } else if (Intent.ACTION_SEND.equals(intentAction) && type.endsWith("zip")) {
        file_uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      }
      filepath = getFilePathFromURI(this, file_uri);
    }
    // Runs whether or not the permission prompt has been answered yet.
    unzipFile();
  }

  @Override public boolean onSupportNavigateUp() {
    super.onSupportNavigateUp();
    initiateHomePage();
    return true;
  }

  @OnClick(R.id.decode) public void decodedImage(View v) {
    Log.d(TAG,"file path is :"+filepath);
    // The image path comes from the zip path with its file name dropped, e.g.
    // "<root>/IMAGE/Media/Secure Message.zip" becomes "<root>/IMAGE/Media/IMG.jpg", the file
    // unzipFile displays.
    decodeImageService(filepath.replace("Secure Message.zip", "").trim() + "IMG.jpg");
  }


  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQUEST_EXTERNAL_STORAGE) {
      // An empty grantResults array does nothing and leaves the activity as it is.
      if (grantResults.length > 0) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Toast.makeText(this, "permission granted", Toast.LENGTH_LONG).show();
          filepath = getFilePathFromURI(this, file_uri);
          unzipFile();
        } else {
          // On denial the task is cleared and replaced by MainActivity, so Back cannot return to
          // this screen.
          Intent intent = new Intent(this, MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          finish();
        }
      }
    }
  }

  private void unzipFile() {
    CommonMethods commonMethods = new CommonMethods();
    // Only when unpackZip reports true is the extracted image shown. On false the image view stays
    // empty while the decode button remains.
    if (commonMethods.unpackZip(filepath)) {
      Uri imageUri = Uri.fromFile(
          new File(filepath.replace("Secure Message.zip", "").trim() + "IMG.jpg"));
      mDecodedImage.setImageURI(imageUri);
    }
  }

  private void callSuccess(String alertMessage) {
    CustomDialog alertDialog = new CustomDialog(this, this, getString(R.string.success),
        alertMessage, getString(R.string.ok), null, AlertTask.DECODE_SUCCESS.name());
    alertDialog.show();
  }

  private void callFailure(String alertMessage) {
    CustomDialog alertDialog = new CustomDialog(this, this, getString(R.string.failure),
        alertMessage, getString(R.string.ok), null, AlertTask.DECODE_FAILURE.name());
    alertDialog.show();
  }

  /**
   * Used for the service's "Failure" extra, with the long failure text from resources.
   */
  private void callFailure() {
    CustomDialog alertDialog = new CustomDialog(this, this, getString(R.string.failure),
        getString(R.string.encode_failure_alert_long_msg), getString(R.string.ok), null,
        AlertTask.DECODE_FAILURE.name());
    alertDialog.show();
  }


  /**
   * Clearing the task means MainActivity becomes the only screen left.
   */
  private void initiateHomePage() {
    Intent i = new Intent(DecodeActivity.this, MainActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
    finish();
  }

  /**
   * Walks up from v, setting each ancestor's width to WRAP_CONTENT, and stops at the first parent
   * that is not a View or has no parent. It then requests a layout pass on the top-most view it
   * reached.
   */
  protected void forceWrapContent(View v) {
    ViewParent viewParent;
    View parent;
    while ((viewParent = v.getParent()) != null) {
      try {
        parent = (View) viewParent;
      } catch (ClassCastException e) {
        // This parent is not a View and has no LayoutParams
        break;
      }
      parent.getLayoutParams().width =
          LinearLayout.LayoutParams.WRAP_CONTENT;
      v = parent;
      if (v.getParent() == null) {
        break;
      }
    }
    // Request layout update
    v.requestLayout();
  }

  /**
   * progressBar is kept in the field so the receiver can hide it when the result arrives.
   */
  private void decodeImageService(String imagePath) {
    progressBar = CommonMethods.showProgressBar(this);
    Intent decodeImage = new Intent(this, ImageDecodeService.class);
    decodeImage.putExtra("File_path_image", imagePath);
    startService(decodeImage);
  }

  /**
   * Each extra is checked on its own, so one intent carrying several of "Message", "Failure" and
   * "IMAGE" opens one dialog per extra present.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Hidden first so the dialog and ad are not shown over a spinner.
      CommonMethods.hideProgressBar(progressBar);

      if (mInterstitialAd.isLoaded()) {
        mInterstitialAd.show();
      } else {
        Log.d(TAG, "The interstial wasn't loaded yet.");
      }

      if (intent.hasExtra("Message")) {
        mDecodedMsg = intent.getStringExtra("Message");
        // The message is only stored here and is displayed by viewMessage after the user taps OK.
        callSuccess("Message Decoded Successfully");
      }
      if (intent.hasExtra("Failure")){
        mFailure = intent.getStringExtra("Failure");
        callFailure();
      }
      // An "IMAGE" extra is treated as a failure and shown with the decode failure text.
      if (intent.hasExtra("IMAGE")){
        mFailure = intent.getStringExtra("IMAGE");
        callFailure(getString(R.string.decode_failure_alert_msg));
      }

      Log.d(TAG,"mfailure" +mFailure);

    }
  };

  /**
   * The result is non-null whenever the URI path has a segment after its last '/'. The returned
   * path does not depend on whether copy succeeded, and the source file name is ignored in favour
   * of the fixed name.
   */
  public static String getFilePathFromURI(Context context, Uri contentUri) {
    if (!TextUtils.isEmpty(getFileName(contentUri))) {
      File file = new File(TEMP_DIR_PATH+"Secure Message.zip");
      copy(context, contentUri, file);
      return file.getAbsolutePath();
    }
    return null;
  }

  /**
   * Returns the text after the last '/', e.g. a path "/external/file/42" gives "42". It returns
   * null for a null uri or a path with no '/'.
   */
  public static String getFileName(Uri uri) {
    if (uri == null) return null;
    String fileName = null;
    String path = uri.getPath();
    int cut = path.lastIndexOf('/');
    if (cut != -1) {
      fileName = path.substring(cut + 1);
    }
    return fileName;
  }

  /**
   * A null stream returns before any folder is made. Parent folders are created before writing,
   * and every exception is printed and swallowed, so the caller cannot tell that the copy failed.
   */
  public static void copy(Context context, Uri srcUri, File dstFile) {
    try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
      if (inputStream == null) return;
      dstFile.getParentFile().mkdirs();
      try (OutputStream outputStream = new FileOutputStream(dstFile)) {
        IOUtils.copy(inputStream, outputStream);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reached only from the success dialog's OK. It swaps the decode button for the message panel.
   */
  private void viewMessage(){
    mChatLayout.setVisibility(View.VISIBLE);
    mDecodeButton.setVisibility(View.GONE);
    mMessage.setText(mDecodedMsg);
  }

  @Override public void onPositiveClick(DialogInterface dialog, String task) {
    // task is the enum name that callSuccess or callFailure gave CustomDialog.
    switch (AlertTask.valueOf(task)) {
      case DECODE_SUCCESS:
        if (dialog != null) {
          dialog.dismiss();
        }
        viewMessage();
        break;
      case DECODE_FAILURE:
        if (dialog != null) {
          dialog.dismiss();
        }
        // After a failure the user is returned to MainActivity instead of retrying here.
        initiateHomePage();
        break;
      default:
    }
  }

  @Override public void onNegativeClick(DialogInterface dialog, String task) {

  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unbinding twice throws, so onDestroy must be the only place this runs.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    unbinder.unbind();
  }
}
