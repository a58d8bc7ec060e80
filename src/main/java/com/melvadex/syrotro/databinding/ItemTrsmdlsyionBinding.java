/*
 * Binds a row inside a RelativeLayout that holds a red point view, a SwitchCompat, two text views
 * and an image. bind looks up five children by ID in a fixed order and stops at the first one
 * absent, reporting its resource name in a NullPointerException. The root is reused as rootLayout,
 * so getRoot and rootLayout return the same view.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemTrsmdlsyionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View redPoint;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SwitchCompat switchFollowSystem;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView version;

  @NonNull
  public final ImageView you;

  private ItemTrsmdlsyionBinding(@NonNull RelativeLayout rootView, @NonNull View redPoint,
      @NonNull RelativeLayout rootLayout, @NonNull SwitchCompat switchFollowSystem,
      @NonNull TextView tvText, @NonNull TextView version, @NonNull ImageView you) {
    this.rootView = rootView;
    this.redPoint = redPoint;
    this.rootLayout = rootLayout;
    this.switchFollowSystem = switchFollowSystem;
    this.tvText = tvText;
    this.version = version;
    this.you = you;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemTrsmdlsyionBinding bind(View rootView) {
    int id;
    // Each step records its ID in id before searching, so the error after the block names exactly
    // the view that was missing; reordering steps changes which ID is reported when several are
    // absent.
    missingId: {
      id = R.id.red_point;
      View redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      // The root is cast rather than searched, since findChildViewById looks only below the root;
      // a root that is not a RelativeLayout throws ClassCastException here, before the switch is
      // looked up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.switchFollowSystem;
      SwitchCompat switchFollowSystem = ViewBindings.findChildViewById(rootView, id);
      if (switchFollowSystem == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.you;
      ImageView you = ViewBindings.findChildViewById(rootView, id);
      if (you == null) {
        break missingId;
      }

      return new ItemTrsmdlsyionBinding(rootLayout, redPoint, rootLayout,
          switchFollowSystem, tvText, version, you);
    }
    // Reached only through a break, so id here is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
