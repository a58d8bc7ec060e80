/*
 * Gives typed access to the item_membership_option layout: a FrameLayout root holding two image
 * views, an inner LinearLayout and two AppCompatTextView fields. inflate builds the tree, attaches
 * it to parent only when asked, and calls bind. bind resolves five IDs in order and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemMembershipOptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up as R.id.ivDiscount. The field drops the iv prefix, so search the layout for that ID
   * name rather than the field name.
   */
  @NonNull
  public final ImageView discount;

  @NonNull
  public final ImageView layoutBg;

  /**
   * A LinearLayout child found by R.id.rootContainer. It is distinct from rootView, which is the
   * FrameLayout passed to bind.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvPrice;

  private ItemMembershipOptionBinding(@NonNull FrameLayout rootView, @NonNull ImageView discount,
      @NonNull ImageView layoutBg, @NonNull LinearLayout rootContainer,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvPrice) {
    this.rootView = rootView;
    this.discount = discount;
    this.layoutBg = layoutBg;
    this.rootContainer = rootContainer;
    this.tvDuration = tvDuration;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_membership_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMembershipOptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The order is ivDiscount, layoutBg, rootContainer, tvDuration, tvPrice. With tvDuration and
    // tvPrice both absent, only tvDuration is reported.
    missingId: {
      id = R.id.ivDiscount;
      ImageView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.layoutBg;
      ImageView layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // rootView must be a FrameLayout for this cast to succeed.
      return new ItemMembershipOptionBinding((FrameLayout) rootView, discount, layoutBg,
          rootContainer, tvDuration, tvPrice);
    }
    // Builds the message from the resource name of id, for example the package-qualified
    // id/tvPrice entry when only the price view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
