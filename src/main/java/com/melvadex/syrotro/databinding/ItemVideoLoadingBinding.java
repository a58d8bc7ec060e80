/*
 * Binds a loading item: bind finds a content frame, a placeholder RelativeLayout, an avatar image
 * and two text views under a ConstraintLayout root, then stores them in one holder. Lookups run in
 * a fixed order, and the first absent ID ends the labeled block, after which its resource name
 * goes into a NullPointerException. The root cast happens last, only once every child is found.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemVideoLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RelativeLayout loadingPlaceholder;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  private ItemVideoLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull RelativeLayout loadingPlaceholder,
      @NonNull ImageView ivAvatar, @NonNull TextView tvProgress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.loadingPlaceholder = loadingPlaceholder;
    this.ivAvatar = ivAvatar;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemVideoLoadingBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the missing view's ID;
    // for example, if only tv_progress is absent, the message names tv_progress and tv_title is
    // never searched.
    missingId: {
      id = R.id.fl_content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fl_loading_placeholder;
      RelativeLayout loadingPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (loadingPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout surfaces as
      // ClassCastException after all five children have been found.
      return new ItemVideoLoadingBinding((ConstraintLayout) rootView, contentContainer,
          loadingPlaceholder, ivAvatar, tvProgress, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
