/*
 * Binds the item_bitmap_ratio_option layout: a ConstraintLayout root with a ratio icon and a ratio
 * text. inflate builds the views and calls bind. bind finds the icon and the text by ID and
 * returns them with the root; if either is missing, bind throws with that view's resource name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemBitmapRatioOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ratioIcon;

  /**
   * Refers to the same object as rootView, since bind takes it from the root instead of searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView ratioText;

  private ItemBitmapRatioOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ratioIcon, @NonNull ConstraintLayout container,
      @NonNull TextView ratioText) {
    this.rootView = rootView;
    this.ratioIcon = ratioIcon;
    this.container = container;
    this.ratioText = ratioText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBitmapRatioOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bitmap_ratio_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBitmapRatioOptionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_ratio_icon;
      ImageView ratioIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratioIcon == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root is the container. id stays at
      // iv_ratio_icon, and any failure after this point first sets id to tv_ratio_text.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_ratio_text;
      TextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      return new ItemBitmapRatioOptionBinding((ConstraintLayout) rootView, ratioIcon, container,
          ratioText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
