/*
 * Wraps an inflated LinearLayout row that holds a thumbnail image and a comment trigger text, and
 * gives typed access to both. bind looks up each child by resource id below the given root. The
 * private constructor runs only after every lookup has succeeded, and getRoot returns the same
 * LinearLayout that bind cast.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class LayoutCommentTriggerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvCommentTrigger;

  private LayoutCommentTriggerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvCommentTrigger) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.tvCommentTrigger = tvCommentTrigger;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentTriggerBinding bind(@NonNull View rootView) {
    // id always holds the id being searched, so when a lookup returns null and the block is left
    // early, the exception below names that first missing view and later ids are never tried.
    int id;
    missingId: {
      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_comment_trigger;
      TextView tvCommentTrigger = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTrigger == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other view type fails here
      // with ClassCastException rather than the missing-view error.
      return new LayoutCommentTriggerBinding((LinearLayout) rootView, ivThumbnail,
          tvCommentTrigger);
    }
    // This point is reached only through a break, so the message always names a view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
