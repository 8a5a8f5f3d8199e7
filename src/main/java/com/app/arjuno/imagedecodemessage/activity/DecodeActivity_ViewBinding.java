/*
 * Links DecodeActivity's annotated fields to the views in its layout by id and routes clicks on
 * the decode button to decodedImage. The constructor looks up each required view, fails if any id
 * is missing or has the wrong type, and installs a debouncing click listener. unbind clears the
 * fields and the listener and can succeed only once.
 */
package com.app.arjuno.imagedecodemessage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.arjuno.imagedecodemessage.R;
import com.google.android.gms.ads.AdView;

public class DecodeActivity_ViewBinding implements Unbinder {
  private DecodeActivity target;

  /**
   * Kept so unbind can detach the listener after the fields are cleared.
   */
  private View decodeClickView;

  @UiThread
  public DecodeActivity_ViewBinding(DecodeActivity target) {
    // Searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DecodeActivity_ViewBinding(final DecodeActivity target, View source) {
    this.target = target;

    View view;
    target.mDecodedImage = Utils.findRequiredViewAsType(source, R.id.decoded_image, "field 'mDecodedImage'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'mChatLayout'", LinearLayout.class);
    // One lookup serves both the button field and the click handler.
    view = Utils.findRequiredView(source, R.id.decode, "field 'mDecodeButton' and method 'decodedImage'");
    target.mDecodeButton = Utils.castView(view, R.id.decode, "field 'mDecodeButton'", Button.class);
    decodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decodedImage(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DecodeActivity target = this.target;
    // target is nulled below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDecodedImage = null;
    target.mToolBar = null;
    target.mAdView = null;
    target.mMessage = null;
    target.mChatLayout = null;
    target.mDecodeButton = null;

    decodeClickView.setOnClickListener(null);
    decodeClickView = null;
  }
}
