/*
 * Holds typed references to a layout with a title bar and three included rows, each wrapped in an
 * ItemTrsmdlsyionBinding, under a LinearLayoutCompat root. inflate builds the layout and passes
 * its root to bind. bind finds the title bar and each row in a fixed order, wrapping each row
 * right after it is found. It returns an instance only if all four are present, and otherwise
 * throws with the first missing ID.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityLicenseBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Found under the layout ID finish.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * The three rows below wrap included views found by item_business, item_icp and item_network.
   * Their own children are reached through these bindings.
   */
  @NonNull
  public final ItemTrsmdlsyionBinding businessItem;

  @NonNull
  public final ItemTrsmdlsyionBinding icpItem;

  @NonNull
  public final ItemTrsmdlsyionBinding networkItem;

  /**
   * Private; instances come only from bind once every row has been found and wrapped.
   */
  private ActivityLicenseBinding(@NonNull LinearLayoutCompat rootView, @NonNull TitleBar titleBar,
      @NonNull ItemTrsmdlsyionBinding businessItem, @NonNull ItemTrsmdlsyionBinding icpItem,
      @NonNull ItemTrsmdlsyionBinding networkItem) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.businessItem = businessItem;
    this.icpItem = icpItem;
    this.networkItem = networkItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_license, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.item_business;
      View businessItem = ViewBindings.findChildViewById(rootView, id);
      if (businessItem == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it is never handed a missing view.
      ItemTrsmdlsyionBinding binditemBusiness = ItemTrsmdlsyionBinding.bind(businessItem);

      id = R.id.item_icp;
      View icpItem = ViewBindings.findChildViewById(rootView, id);
      if (icpItem == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binditemIcp = ItemTrsmdlsyionBinding.bind(icpItem);

      id = R.id.item_network;
      View networkItem = ViewBindings.findChildViewById(rootView, id);
      if (networkItem == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binditemNetwork = ItemTrsmdlsyionBinding.bind(networkItem);

      // Throws ClassCastException unless the root is a LinearLayoutCompat.
      return new ActivityLicenseBinding((LinearLayoutCompat) rootView, titleBar, binditemBusiness,
          binditemIcp, binditemNetwork);
    }
    // id holds the first ID that was not found, for example item_icp when finish and item_business
    // exist but item_icp does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
