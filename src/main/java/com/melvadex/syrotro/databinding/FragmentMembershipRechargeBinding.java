/*
 * Turns the fragment_membership_recharge layout into one object with typed, final references to
 * its root, recharge button, banner image and plan list. Both inflate overloads build the view
 * tree and pass it to bind. bind finds the three child views by id and builds the instance through
 * the private constructor, so a caller gets either a complete binding or an exception naming the
 * first id the layout lacks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * Membership tab: banner, plan list and the recharge button.
 */
public final class FragmentMembershipRechargeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final RecyclerView rvMembershipOptions;

  private FragmentMembershipRechargeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRecharge, @NonNull ImageView ivBanner,
      @NonNull RecyclerView rvMembershipOptions) {
    this.rootView = rootView;
    this.btnRecharge = btnRecharge;
    this.ivBanner = ivBanner;
    this.rvMembershipOptions = rvMembershipOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMembershipRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMembershipRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater uses parent only to build layout params
    // and the attach happens once, below.
    View root = inflater.inflate(R.layout.fragment_membership_recharge, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMembershipRechargeBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    // A break leaves this labelled block early; the return at its end is reached only when all
    // three lookups succeed, so the code after the block runs just for a missing view.
    missingId: {
      id = R.id.btnRecharge;
      TextView btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.rvMembershipOptions;
      RecyclerView rvMembershipOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvMembershipOptions == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class throws ClassCastException at this
      // cast.
      return new FragmentMembershipRechargeBinding((LinearLayout) rootView, btnRecharge, ivBanner,
          rvMembershipOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
