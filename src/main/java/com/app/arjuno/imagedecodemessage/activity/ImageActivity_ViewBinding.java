/*
 * Links ImageActivity's fields to its layout: a recycler view, image view, text field, toolbar and
 * two buttons. Clicks on choose_image call chooseImage and clicks on upload_image call
 * uploadImage, both through debouncing listeners. Construction fails if any required id is missing
 * or has the wrong type. unbind clears every field and both listeners and may be called only once.
 */
package com.app.arjuno.imagedecodemessage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.arjuno.imagedecodemessage.R;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  /**
   * Both button views are kept so unbind can detach their listeners.
   */
  private View chooseImageClickView;

  private View uploadImageClickView;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    // Looks views up from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(final ImageActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Each button is found once, stored in its field, then given its handler, which passes no view
    // to the activity method.
    view = Utils.findRequiredView(source, R.id.choose_image, "field 'mChooseImage' and method 'chooseImage'");
    target.mChooseImage = Utils.castView(view, R.id.choose_image, "field 'mChooseImage'", Button.class);
    chooseImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseImage();
      }
    });
    // Same pattern for the upload button, wired to uploadImage.
    view = Utils.findRequiredView(source, R.id.upload_image, "field 'mUploadImage' and method 'uploadImage'");
    target.mUploadImage = Utils.castView(view, R.id.upload_image, "field 'mUploadImage'", Button.class);
    uploadImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadImage();
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'mEditTextName'", EditText.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageActivity target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mChooseImage = null;
    target.mUploadImage = null;
    target.mImageView = null;
    target.mEditTextName = null;
    target.mToolBar = null;

    // Listeners are removed so the views no longer hold references to the activity.
    chooseImageClickView.setOnClickListener(null);
    chooseImageClickView = null;
    uploadImageClickView.setOnClickListener(null);
    uploadImageClickView = null;
  }
}
