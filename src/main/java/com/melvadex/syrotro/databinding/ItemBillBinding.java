/*
 * Binds the item_bill layout, whose ConstraintLayout root holds a DPCircleImage icon and three
 * text views for a description, a star points change and a timestamp. inflate creates the views
 * and calls bind. bind finds the four children in the order icon, description, star points change,
 * timestamp, and returns them bundled with the root. If any lookup fails it stops there and
 * throws, so a binding never holds a null child.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.melvadex.syrotro.R;

public final class ItemBillBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as DPCircleImage from an external SDK. The layout must declare ivIcon with that class,
   * or the assignment from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final DPCircleImage icon;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView starPointsChange;

  @NonNull
  public final AppCompatTextView timestamp;

  private ItemBillBinding(@NonNull ConstraintLayout rootView, @NonNull DPCircleImage icon,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView starPointsChange,
      @NonNull AppCompatTextView timestamp) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.starPointsChange = starPointsChange;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // Each step sets id before searching, so the message after a break names the view that was
    // missing. For example, a layout lacking tvTimestamp passes the first three checks and reports
    // tvTimestamp.
    missingId: {
      id = R.id.ivIcon;
      DPCircleImage icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvStarPointsChange;
      AppCompatTextView starPointsChange = ViewBindings.findChildViewById(rootView, id);
      if (starPointsChange == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      AppCompatTextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new ItemBillBinding((ConstraintLayout) rootView, icon, description, starPointsChange,
          timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
