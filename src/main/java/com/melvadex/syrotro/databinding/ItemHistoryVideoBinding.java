/*
 * Gives typed access to the item_history_video layout's views: a cover container and image, a
 * checkbox and selection area, and five text views for author, comment count, play time, time and
 * title. inflate builds the tree unattached, adds it to the parent only on request, and delegates
 * to bind. bind resolves the nine required children one by one and returns the binding only when
 * all exist; otherwise it throws with the name of the first absent ID.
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

public final class ItemHistoryVideoBinding implements ViewBinding {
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
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemHistoryVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coverContainer, @NonNull ImageView ivCheckbox,
      @NonNull ImageView ivCover, @NonNull FrameLayout selectArea, @NonNull TextView tvAuthor,
      @NonNull TextView tvCommentCount, @NonNull TextView tvPlayTime, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.coverContainer = coverContainer;
    this.ivCheckbox = ivCheckbox;
    this.ivCover = ivCover;
    this.selectArea = selectArea;
    this.tvAuthor = tvAuthor;
    this.tvCommentCount = tvCommentCount;
    this.tvPlayTime = tvPlayTime;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout parameters from the parent while leaving attachment to the
    // flag check below.
    View root = inflater.inflate(R.layout.item_history_video, parent, false);
    // parent is dereferenced here, so a true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryVideoBinding bind(@NonNull View rootView) {
    // Tracks the ID under search. The labeled block below exits on the first null, so for a
    // missing tv_time the eight earlier lookups succeed, id equals R.id.tv_time, and only that
    // name is reported.
    int id;
    missingId: {
      id = R.id.cover_container;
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

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine children were found; the root itself must be a RelativeLayout or this cast throws
      // ClassCastException.
      return new ItemHistoryVideoBinding((RelativeLayout) rootView, coverContainer, ivCheckbox,
          ivCover, selectArea, tvAuthor, tvCommentCount, tvPlayTime, tvTime, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if the ID cannot be resolved through the
    // view's resources, which would replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
