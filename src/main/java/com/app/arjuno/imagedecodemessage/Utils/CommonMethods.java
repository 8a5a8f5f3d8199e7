package com.app.arjuno.imagedecodemessage.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CommonMethods {

    /** Name of the image inside a shared zip. */
    private static final String ZIP_IMAGE_NAME = "IMG.jpg";

    /**
     * Unpacks each entry of the zip into the zip's folder.
     *
     * @return false when the zip can't be read
     */
    public boolean unpackZip(String zipPath) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            File dir = new File(zipPath).getParentFile();
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(zip, out);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes a zip at zipPath, making its folder if missing, that holds the file at sourcePath as IMG.jpg.
     *
     * @return whether the zip was written
     */
    public boolean zipFileAtPath(String sourcePath, String zipPath) {
        File zipFile = new File(zipPath);
        zipFile.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(sourcePath);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.putNextEntry(new ZipEntry(ZIP_IMAGE_NAME));
            IOUtils.copy(in, out);
            out.closeEntry();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies what the Uri points at into IMAGE/Media on external storage.
     *
     * @return the copy's path
     */
    public static String getFilePathFromURI(Context context, Uri contentUri) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "IMAGE" + File.separator + "Media");
        dir.mkdirs();
        File file = new File(dir, contentUri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(contentUri);
             OutputStream out = new FileOutputStream(file)) {
            IOUtils.copy(in, out);
        }
        return file.getAbsolutePath();
    }

    public static ProgressDialog showProgressBar(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
