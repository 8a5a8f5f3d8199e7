/*
 * Connects ImageEncode's annotated fields and click methods to views looked up by id in a root
 * view. Each clickable view gets a DebouncingOnClickListener that calls the matching method and is
 * kept in a field. unbind uses those fields to detach the listeners after clearing the target's
 * view fields. The binding is one-shot: a second unbind throws.
 */
package com.app.arjuno.imagedecodemessage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.arjuno.imagedecodemessage.R;
import com.google.android.gms.ads.AdView;

public class ImageEncode_ViewBinding implements Unbinder {
  @UiThread
  public ImageEncode_ViewBinding(ImageEncode target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageEncode_ViewBinding(final ImageEncode target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_save, "field 'mToolbarSave' and method 'mToolbarSaveButton'");
    target.mToolbarSave = Utils.castView(view, R.id.toolbar_save, "field 'mToolbarSave'", TextView.class);
    // Kept so unbind can remove this listener; the target's field alone would be nulled first.
    toolbarSaveClickView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap starts the service once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mToolbarSaveButton(v);
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mEncodedText = Utils.findRequiredViewAsType(source, R.id.encodedText, "field 'mEncodedText'", EditText.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.sent, "field 'mSent' and method 'mSentButton'");
    target.mSent = Utils.castView(view, R.id.sent, "field 'mSent'", ImageView.class);
    sentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mSentButton(v);
      }
    });
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'mChatLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.message, "field 'mMessage' and method 'messageText'");
    target.mMessage = Utils.castView(view, R.id.message, "field 'mMessage'", TextView.class);
    messageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.messageText(v);
      }
    });
    target.m_Message = Utils.findRequiredViewAsType(source, R.id._message, "field 'm_Message'", LinearLayout.class);
    // Close has no field on the target; only its view is kept, for removing the listener.
    view = Utils.findRequiredView(source, R.id.close, "method 'mCloseButton'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mCloseButton(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEncode target = this.target;
    // Clearing target first makes any later call fail here, so views are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSave = null;
    target.mToolBar = null;
    target.mImageView = null;
    target.mEncodedText = null;
    target.mAdView = null;
    target.mSent = null;
    target.mChatLayout = null;
    target.mMessage = null;
    target.m_Message = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // activity.
    toolbarSaveClickView.setOnClickListener(null);
    toolbarSaveClickView = null;
    sentClickView.setOnClickListener(null);
    sentClickView = null;
    messageClickView.setOnClickListener(null);
    messageClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }

  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private ImageEncode target;

  private View toolbarSaveClickView;

  private View sentClickView;

  private View messageClickView;

  private View closeClickView;
}
