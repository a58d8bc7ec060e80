/*
 * Binds the item_ai_image_selected layout, a FrameLayout root holding a delete icon and a
 * RoundImageView. inflate builds the tree and passes it to bind, which finds iv_delete and then
 * iv_image. It returns a holder, or throws a NullPointerException naming the first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.RoundImageView;

public final class ItemAiImageSelectedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RoundImageView ivImage;

  private ItemAiImageSelectedBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDelete,
      @NonNull RoundImageView ivImage) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the binding is built the same way whether or not it is attached.
    // When attachToParent is true the view is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_ai_image_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiImageSelectedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id keeps the failed lookup after a break; if iv_delete is found but iv_image is missing, the
    // message names iv_image.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      return new ItemAiImageSelectedBinding((FrameLayout) rootView, ivDelete, ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
