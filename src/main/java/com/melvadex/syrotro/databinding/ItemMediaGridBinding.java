/*
 * Provides typed fields for the item_media_grid layout: a LinearLayout root with two image views,
 * three text views and one plain View. inflate builds the tree, adds it to parent only when
 * attachToParent is set, and calls bind. bind resolves six IDs in order and returns an instance
 * only if all of them are present.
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

import com.melvadex.syrotro.R;

public final class ItemMediaGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * Field names differ from their IDs here: cover comes from iv_cover, hotTag from tv_hot_tag,
   * subtitle from tv_subtitle and title from tv_title.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView hotTag;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Typed only as View, so callers get no subclass API from it, and any widget type under
   * R.id.view satisfies the lookup.
   */
  @NonNull
  public final View view;

  private ItemMediaGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView cover, @NonNull TextView hotTag, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull View view) {
    this.rootView = rootView;
    this.iv = iv;
    this.cover = cover;
    this.hotTag = hotTag;
    this.subtitle = subtitle;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The first null result stops the remaining lookups, so a layout missing both iv_cover and
    // tv_title reports only iv_cover.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tv_hot_tag;
      TextView hotTag = ViewBindings.findChildViewById(rootView, id);
      if (hotTag == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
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

      // The root cast requires a LinearLayout; another root type throws a ClassCastException here.
      return new ItemMediaGridBinding((LinearLayout) rootView, iv, cover, hotTag, subtitle, title,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
