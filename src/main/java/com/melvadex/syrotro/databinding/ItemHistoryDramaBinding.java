/*
 * Gives typed access to the views of the item_history_drama_ layout: a cover container and image,
 * a checkbox and its area, and three text views. inflate creates the tree without attaching,
 * optionally adds it to the parent, and passes it to bind. bind looks up seven required children
 * in a fixed order and either builds the binding around the RelativeLayout root or throws for the
 * first one not found.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemHistoryDramaBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout coverContainer;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final FrameLayout selectArea;

  @NonNull
  public final TextView tvHotTag;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  private ItemHistoryDramaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coverContainer, @NonNull ImageView ivCheckbox,
      @NonNull ImageView ivCover, @NonNull FrameLayout selectArea, @NonNull TextView tvHotTag,
      @NonNull TextView tvProgress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.coverContainer = coverContainer;
    this.ivCheckbox = ivCheckbox;
    this.ivCover = ivCover;
    this.selectArea = selectArea;
    this.tvHotTag = tvHotTag;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view, so the caller's flag alone decides
    // attachment below.
    View root = inflater.inflate(R.layout.item_history_drama_, parent, false);
    // When true, parent must be non-null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDramaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup uses ViewBindings.findChildViewById, which searches the root's descendants and
    // returns null when the root is not a ViewGroup; in that case the very first lookup fails and
    // the error names cover_container.
    missingId: {
      id = R.id.cover_container;
      // The found view is cast to the declared type on assignment, so a view with the right ID but
      // another class throws ClassCastException instead of breaking out.
      RelativeLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.select_area;
      FrameLayout selectArea = ViewBindings.findChildViewById(rootView, id);
      if (selectArea == null) {
        break missingId;
      }

      id = R.id.tv_hot_tag;
      TextView tvHotTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHotTag == null) {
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

      // Reached only when all seven lookups return non-null; the root must be a RelativeLayout or
      // the cast throws.
      return new ItemHistoryDramaBinding((RelativeLayout) rootView, coverContainer, ivCheckbox,
          ivCover, selectArea, tvHotTag, tvProgress, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
