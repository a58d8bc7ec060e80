/*
 * Binds the item_my_drama_history layout: a RelativeLayout root with twelve children. They are an
 * inner RelativeLayout, a card view, checkbox and cover images, a follow icon, layout and text, a
 * selection frame, a title container, and progress, title and type-info text. inflate builds the
 * view and passes its root to bind. bind resolves each child by ID in declaration order and throws
 * on the first miss. Once built, the instance exposes only final references and keeps no other
 * state.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 我的短剧历史item
 */
public final class ItemMyDramaHistoryBinding implements ViewBinding {
  /**
   * The outer root passed to bind; contentLayout is a separate RelativeLayout found under
   * content_layout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView cover;

  /**
   * Found under iv_follow; followLayout and followText come from layout_follow and text_follow.
   */
  @NonNull
  public final ImageView followIcon;

  @NonNull
  public final LinearLayout followLayout;

  /**
   * A FrameLayout found under select_area; like the others it must exist or bind throws.
   */
  @NonNull
  public final FrameLayout selectArea;

  @NonNull
  public final TextView followText;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView typeInfo;

  private ItemMyDramaHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull CardView coverCard,
      @NonNull ImageView checkbox, @NonNull ImageView cover, @NonNull ImageView followIcon,
      @NonNull LinearLayout followLayout, @NonNull FrameLayout selectArea,
      @NonNull TextView followText, @NonNull LinearLayout titleContainer,
      @NonNull TextView progress, @NonNull TextView title, @NonNull TextView typeInfo) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.coverCard = coverCard;
    this.checkbox = checkbox;
    this.cover = cover;
    this.followIcon = followIcon;
    this.followLayout = followLayout;
    this.selectArea = selectArea;
    this.followText = followText;
    this.titleContainer = titleContainer;
    this.progress = progress;
    this.title = title;
    this.typeInfo = typeInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws on it.
   */
  @NonNull
  public static ItemMyDramaHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root rather than parent, which the cast in bind
    // relies on; parent still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.item_my_drama_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be a RelativeLayout for the final cast. For example, if text_follow is
   * absent, the seven lookups before it succeed and the message names text_follow. title_container
   * and the rest are then never searched.
   */
  @NonNull
  public static ItemMyDramaHistoryBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing ID.
    int id;
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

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

      id = R.id.iv_follow;
      ImageView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.layout_follow;
      LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.select_area;
      FrameLayout selectArea = ViewBindings.findChildViewById(rootView, id);
      if (selectArea == null) {
        break missingId;
      }

      id = R.id.text_follow;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_type_info;
      TextView typeInfo = ViewBindings.findChildViewById(rootView, id);
      if (typeInfo == null) {
        break missingId;
      }

      return new ItemMyDramaHistoryBinding((RelativeLayout) rootView, contentLayout, coverCard,
          checkbox, cover, followIcon, followLayout, selectArea, followText, titleContainer,
          progress, title, typeInfo);
    }
    // id still holds the ID of the failed lookup when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
