/*
 * Binds the ivBanner image and the rvPurchaseOptions list of the fragment_cash_recharge layout to
 * the banner and purchaseOptions fields, with a LinearLayout root. inflate makes the tree and
 * passes its root to bind, which finds both views or throws NullPointerException naming the first
 * missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class FragmentCashRechargeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final RecyclerView purchaseOptions;

  private FragmentCashRechargeBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView banner, @NonNull final RecyclerView purchaseOptions) {
    this.rootView = rootView;
    this.banner = banner;
    this.purchaseOptions = purchaseOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashRechargeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the same tree either way;
    // attachToParent true with a null parent throws NullPointerException at addView.
    final View root = inflater.inflate(R.layout.fragment_cash_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashRechargeBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // ivBanner is looked up first, so a layout missing both views reports ivBanner.
      id = R.id.ivBanner;
      final ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.rvPurchaseOptions;
      final RecyclerView purchaseOptions = ViewBindings.findChildViewById(rootView, id);
      if (purchaseOptions == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step; any other root type throws ClassCastException once
      // both views are found.
      return new FragmentCashRechargeBinding((LinearLayout) rootView, banner, purchaseOptions);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
