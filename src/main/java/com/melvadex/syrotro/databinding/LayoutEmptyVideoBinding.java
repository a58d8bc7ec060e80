/*
 * Binds an empty-state FrameLayout that shows an error text and a share button. bind finds the
 * button and then the text below the given root, stopping at the first one that is absent and
 * throwing with its resource name. The root itself fills both rootView and containerLayout.
 * LayoutVideoPlayerBinding reaches this class through its included_empty view.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class LayoutEmptyVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView tvError;

  private LayoutEmptyVideoBinding(@NonNull FrameLayout rootView, @NonNull Button btnShare,
      @NonNull TextView tvError, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.tvError = tvError;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // This is not a lookup: containerLayout is the root cast again, so containerLayout and
      // rootView are the same object and changes through either affect one view.
      FrameLayout containerLayout = (FrameLayout) rootView;

      return new LayoutEmptyVideoBinding((FrameLayout) rootView, btnShare, tvError, containerLayout);
    }
    // id still holds whichever of btnShare or tvError was searched last, e.g. R.id.tvError when
    // the button was found but the text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
