/*
 * Binds the item_my_drama layout, which has a RelativeLayout root and seven children: a card view,
 * a checkbox image, a cover image, progress, status and title text, and a plain view. inflate
 * creates the layout and hands its root to bind. bind looks up each child by ID and builds the
 * instance. bind can also be called directly on a view that was inflated elsewhere.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 我的短剧item
 */
public final class ItemMyDramaBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found under cv_cover; a CardView, separate from the ImageView cover found under iv_cover.
   */
  @NonNull
  public final CardView coverCard;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so only View methods are available without a cast; found under ID view.
   */
  @NonNull
  public final View view;

  private ItemMyDramaBinding(@NonNull RelativeLayout rootView, @NonNull CardView coverCard,
      @NonNull ImageView checkbox, @NonNull ImageView cover, @NonNull TextView progress,
      @NonNull TextView status, @NonNull TextView title, @NonNull View view) {
    this.rootView = rootView;
    this.coverCard = coverCard;
    this.checkbox = checkbox;
    this.cover = cover;
    this.progress = progress;
    this.status = status;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws.
   */
  @NonNull
  public static ItemMyDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than parent, which bind
    // needs for its cast; parent is still given so the root gets layout params from it, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_my_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root. Checks seven IDs in the order cv_cover, iv_checkbox, iv_cover,
   * tv_progress, tv_status, tv_title, view, and reports only the first one missing.
   */
  @NonNull
  public static ItemMyDramaBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing ID.
    int id;
    missingId: {
      id = R.id.cv_cover;
      CardView coverCard = ViewBindings.findChildViewById(rootView, id);
      if (coverCard == null) {
        break missingId;
      }

      id = R.id.iv_checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemMyDramaBinding((RelativeLayout) rootView, coverCard, checkbox, cover, progress,
          status, title, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
