/*
 * Binds the item_news layout, whose root is a CardView holding ten children: two LinearLayouts,
 * three ImageViews and five TextViews. inflate creates the view and forwards its root to bind.
 * bind resolves each child by ID and stops at the first absent one with a NullPointerException
 * naming it. Otherwise it fills the final fields through the private constructor.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemNewsBinding implements ViewBinding {
  /**
   * The CardView root itself; the final cast in bind requires the inflated root to be a CardView,
   * not the inner content_root layout.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout contentRoot;

  /**
   * ImageView found under iv_comment; the related text is the separate commentCount field from
   * tv_comment_count.
   */
  @NonNull
  public final ImageView comment;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout sourceRoot;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView source;

  /**
   * Its ID is tv_sourceAvatar, yet the field is typed ImageView, so the view under that ID must be
   * an ImageView.
   */
  @NonNull
  public final ImageView sourceAvatar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemNewsBinding(@NonNull CardView rootView, @NonNull LinearLayout contentRoot,
      @NonNull ImageView comment, @NonNull ImageView cover, @NonNull LinearLayout sourceRoot,
      @NonNull TextView commentCount, @NonNull TextView label, @NonNull TextView source,
      @NonNull ImageView sourceAvatar, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.comment = comment;
    this.cover = cover;
    this.sourceRoot = sourceRoot;
    this.commentCount = commentCount;
    this.label = label;
    this.source = source;
    this.sourceAvatar = sourceAvatar;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView needs it.
   */
  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the layout root instead of parent, which bind casts to
    // CardView; parent still provides layout params.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order content_root, iv_comment, iv_cover, source_root, tv_comment_count,
   * tv_label, tv_source, tv_sourceAvatar, tv_time, tv_title. For example, a layout lacking
   * tv_label yields a message naming tv_label after five successful lookups.
   */
  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing ID.
    int id;
    missingId: {
      id = R.id.content_root;
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.source_root;
      LinearLayout sourceRoot = ViewBindings.findChildViewById(rootView, id);
      if (sourceRoot == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.tv_sourceAvatar;
      ImageView sourceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sourceAvatar == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemNewsBinding((CardView) rootView, contentRoot, comment, cover, sourceRoot,
          commentCount, label, source, sourceAvatar, time, title);
    }
    // id still holds the ID of the lookup that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
