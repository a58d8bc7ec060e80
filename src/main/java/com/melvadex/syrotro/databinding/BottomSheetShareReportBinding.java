/*
 * Inflates bottom_sheet_share_report and keeps its LinearLayout root plus eight child views found
 * by id. Both inflate overloads feed bind, which resolves iv_avatar, iv_settings, ll_copy,
 * ll_no_interest, ll_report, ll_share, tv_username and vAvatar in that order. All eight must
 * exist: the first missing one stops the lookup and is reported in a NullPointerException carrying
 * its resource name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.melvadex.syrotro.R;

public final class BottomSheetShareReportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Must be a DPCircleImage or subclass in the layout; a different view type at iv_avatar causes a
   * ClassCastException in bind.
   */
  @NonNull
  public final DPCircleImage ivAvatar;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llNoInterest;

  @NonNull
  public final LinearLayout llReport;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvUsername;

  /**
   * Read from the view with id vAvatar, not from an id named avatarContainer.
   */
  @NonNull
  public final LinearLayout avatarContainer;

  /**
   * Only bind invokes this, with every argument already checked for null.
   */
  private BottomSheetShareReportBinding(@NonNull LinearLayout rootView,
      @NonNull DPCircleImage ivAvatar, @NonNull ImageView ivSettings,
      @NonNull LinearLayout llCopy, @NonNull LinearLayout llNoInterest,
      @NonNull LinearLayout llReport, @NonNull LinearLayout llShare, @NonNull TextView tvUsername,
      @NonNull LinearLayout avatarContainer) {
    this.root = rootView;
    this.ivAvatar = ivAvatar;
    this.ivSettings = ivSettings;
    this.llCopy = llCopy;
    this.llNoInterest = llNoInterest;
    this.llReport = llReport;
    this.llShare = llShare;
    this.tvUsername = tvUsername;
    this.avatarContainer = avatarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Yields a root with no parent and no parent-derived layout params.
   */
  @NonNull
  public static BottomSheetShareReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetShareReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the inflated root, which bind needs to search,
    // instead of the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_share_report, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetShareReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: only the first one
      // encountered appears in the exception.
      id = R.id.iv_avatar;
      DPCircleImage ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ll_copy;
      LinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.ll_no_interest;
      LinearLayout llNoInterest = ViewBindings.findChildViewById(rootView, id);
      if (llNoInterest == null) {
        break missingId;
      }

      id = R.id.ll_report;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The vAvatar lookup is the last check before the binding is built.
      id = R.id.vAvatar;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bottom_sheet_share_report's top-level view
      // is not a LinearLayout.
      return new BottomSheetShareReportBinding((LinearLayout) rootView, ivAvatar, ivSettings,
          llCopy, llNoInterest, llReport, llShare, tvUsername, avatarContainer);
    }
    // id still holds the value from the failed step because the break skips every later
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
