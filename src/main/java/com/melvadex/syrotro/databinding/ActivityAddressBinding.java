/*
 * Gives typed, non-null access to the activity_address layout's named views, from the header and
 * list to the manage bar. inflate creates the tree under an optional parent and then calls bind.
 * bind walks nine ids in a fixed order, stops at the first one missing, and otherwise builds one
 * instance holding every view. Fields are final and set only by the private constructor, so a
 * holder always stays tied to the tree it was bound from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * Delivery-address list: header, list, add button and the manage bar with select-all and delete.
 */
public final class ActivityAddressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvAddAddress;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Declared as plain View, so only View methods can be reached through it without a cast; the
   * same holds for viewBg.
   */
  @NonNull
  public final View viewAddressTop;

  @NonNull
  public final View viewBg;

  @NonNull
  public final LinearLayout viewManager;

  private ActivityAddressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recycler, @NonNull TextView tvAddAddress, @NonNull TextView tvDelete,
      @NonNull TextView tvManager, @NonNull TextView tvSelectAll, @NonNull View viewAddressTop,
      @NonNull View viewBg, @NonNull LinearLayout viewManager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recycler = recycler;
    this.tvAddAddress = tvAddAddress;
    this.tvDelete = tvDelete;
    this.tvManager = tvManager;
    this.tvSelectAll = tvSelectAll;
    this.viewAddressTop = viewAddressTop;
    this.viewBg = viewBg;
    this.viewManager = viewManager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach, so the caller adds
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false. When attachToParent is true,
    // the root is then added as the parent's last child by addView.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      // Lookups run in the order of this list, not by need. The order only decides which id is
      // reported when several are absent: with both recycler and tv_delete missing, the message
      // names recycler.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_add_address;
      TextView tvAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAddress == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.view_address_top;
      View viewAddressTop = ViewBindings.findChildViewById(rootView, id);
      if (viewAddressTop == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_manager;
      LinearLayout viewManager = ViewBindings.findChildViewById(rootView, id);
      if (viewManager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, as getRoot's return type promises.
      return new ActivityAddressBinding((ConstraintLayout) rootView, ivBack, recycler, tvAddAddress,
          tvDelete, tvManager, tvSelectAll, viewAddressTop, viewBg, viewManager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the missing id's full resource name, joined to the fixed prefix
    // with concat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
