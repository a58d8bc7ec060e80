/*
 * Provides typed fields for the item_media_waterfall layout: a LinearLayout root with a cover
 * image, a ranking image, three text views and one plain View. inflate creates the tree, adds it
 * to parent only on request, and passes it to bind. bind checks six IDs in order and builds the
 * instance only when each one resolves.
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

public final class ItemMediaWaterfallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView ranking;

  /**
   * Bound to R.id.tv_hot_tag, the same ID name that ItemMediaGridBinding uses for its hotTag
   * field.
   */
  @NonNull
  public final TextView hot;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Comes from R.id.view_space and is held as a plain View, so any widget type under that ID is
   * accepted.
   */
  @NonNull
  public final View view;

  private ItemMediaWaterfallBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover,
      @NonNull ImageView ranking, @NonNull TextView hot, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull View view) {
    this.rootView = rootView;
    this.cover = cover;
    this.ranking = ranking;
    this.hot = hot;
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
  public static ItemMediaWaterfallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens in the next step,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_media_waterfall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaWaterfallBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      ImageView ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.tv_hot_tag;
      TextView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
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

      id = R.id.view_space;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemMediaWaterfallBinding((LinearLayout) rootView, cover, ranking, hot, subtitle,
          title, view);
    }
    // id is left at the failing lookup. If iv_cover and iv_ranking resolve but tv_hot_tag does
    // not, the message names tv_hot_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
