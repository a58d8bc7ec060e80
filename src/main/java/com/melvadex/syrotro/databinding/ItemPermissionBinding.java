/*
 * Binds a LinearLayout row holding a switch, three text views and an image view named you. bind
 * finds each child under the given root and returns a binding with all five set, or throws a
 * NullPointerException naming the first one absent; getRoot returns that same root.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchFollowSystem;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView you;

  private ItemPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchFollowSystem, @NonNull TextView tvDesc,
      @NonNull TextView tvStatus, @NonNull TextView tvTitle, @NonNull ImageView you) {
    this.rootView = rootView;
    this.switchFollowSystem = switchFollowSystem;
    this.tvDesc = tvDesc;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.you = you;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the failing id in place; if the switch is
    // found but tv_desc is not, the message names tv_desc and tv_status is never checked.
    missingId: {
      id = R.id.switchFollowSystem;
      SwitchCompat switchFollowSystem = ViewBindings.findChildViewById(rootView, id);
      if (switchFollowSystem == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.you;
      ImageView you = ViewBindings.findChildViewById(rootView, id);
      if (you == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five lookups succeed; a root of another type
      // throws ClassCastException here.
      return new ItemPermissionBinding((LinearLayout) rootView, switchFollowSystem, tvDesc,
          tvStatus, tvTitle, you);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
