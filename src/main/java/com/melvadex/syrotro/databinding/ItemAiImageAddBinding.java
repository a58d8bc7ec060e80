/*
 * Wraps the LinearLayout root of the item_ai_image_add layout, which has no child views to look
 * up. inflate builds the view tree and passes it to bind, which stores it.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvadex.syrotro.R;

public final class ItemAiImageAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private ItemAiImageAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and the view is added by hand below, so both cases use one path;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ai_image_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiImageAddBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemAiImageAddBinding((LinearLayout) rootView);
  }
}
