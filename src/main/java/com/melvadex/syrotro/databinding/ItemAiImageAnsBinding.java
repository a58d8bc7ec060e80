/*
 * Holds the views of the item_ai_image_add layout's answer card: under a ConstraintLayout root sit
 * an answer list and title, three icon images, an inner content layout, and a source list and
 * title. bind looks up each child by id in a fixed order inside a labeled block. All eight must be
 * present, or a NullPointerException names the first missing one by its resource name. The result
 * only keeps the found views in final fields for callers to use.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiImageAnsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ansRecyclerview;

  @NonNull
  public final TextView ansTitle;

  @NonNull
  public final ImageView iconChi;

  @NonNull
  public final ImageView iconDislike;

  @NonNull
  public final ImageView iconLike;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final RecyclerView sourceRecyclerview;

  @NonNull
  public final TextView sourceTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private ItemAiImageAnsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ansRecyclerview, @NonNull TextView ansTitle,
      @NonNull ImageView iconChi, @NonNull ImageView iconDislike, @NonNull ImageView iconLike,
      @NonNull ConstraintLayout layoutContent, @NonNull RecyclerView sourceRecyclerview,
      @NonNull TextView sourceTitle) {
    this.rootView = rootView;
    this.ansRecyclerview = ansRecyclerview;
    this.ansTitle = ansTitle;
    this.iconChi = iconChi;
    this.iconDislike = iconDislike;
    this.iconLike = iconLike;
    this.layoutContent = layoutContent;
    this.sourceRecyclerview = sourceRecyclerview;
    this.sourceTitle = sourceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageAnsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was not found.
    // Because the checks run in order, only the first missing view is reported. For example, if
    // ans_title is absent, the block exits right after ans_recyclerview is found, and id stays
    // R.id.ans_title.
    missingId: {
      id = R.id.ans_recyclerview;
      RecyclerView ansRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (ansRecyclerview == null) {
        break missingId;
      }

      id = R.id.ans_title;
      TextView ansTitle = ViewBindings.findChildViewById(rootView, id);
      if (ansTitle == null) {
        break missingId;
      }

      id = R.id.icon_chi;
      ImageView iconChi = ViewBindings.findChildViewById(rootView, id);
      if (iconChi == null) {
        break missingId;
      }

      id = R.id.icon_dislike;
      ImageView iconDislike = ViewBindings.findChildViewById(rootView, id);
      if (iconDislike == null) {
        break missingId;
      }

      id = R.id.icon_like;
      ImageView iconLike = ViewBindings.findChildViewById(rootView, id);
      if (iconLike == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.source_recyclerview;
      RecyclerView sourceRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (sourceRecyclerview == null) {
        break missingId;
      }

      id = R.id.source_title;
      TextView sourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourceTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemAiImageAnsBinding((ConstraintLayout) rootView, ansRecyclerview, ansTitle,
          iconChi, iconDislike, iconLike, layoutContent, sourceRecyclerview, sourceTitle);
    }
    // Reached only through a break; getResourceName turns the saved numeric id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
