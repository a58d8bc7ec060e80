/*
 * Gives typed, final access to the views of the fragment_mine layout. inflate builds the tree and
 * hands it to bind. bind looks up seven child views by id in a fixed order and stops at the first
 * one missing. Only when all are found does it call the private constructor, so every field of a
 * returned instance is set.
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
 * Binding for the fragment_mine layout: a LinearLayout root with the user header (avatar, name,
 * coin balance), the settings icon with its update red point, and the entry list.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final View redPoint;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llUserInfo,
      @NonNull ImageView ivAvatar, @NonNull TextView tvUserName, @NonNull TextView tvCoin,
      @NonNull ImageView ivSetting, @NonNull View redPoint, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.llUserInfo = llUserInfo;
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
    this.tvCoin = tvCoin;
    this.ivSetting = ivSetting;
    this.redPoint = redPoint;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the view is attached by hand below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so at a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ll_user_info;
      // findChildViewById searches under the root's children, not the root itself, and returns
      // null for a root that is not a ViewGroup; in that case bind fails on ll_user_info.
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.red_point;
      // Typed as plain View, so any view class under red_point is accepted.
      View redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another class throws
      // ClassCastException here.
      return new FragmentMineBinding((LinearLayout) rootView, llUserInfo, ivAvatar, tvUserName,
          tvCoin, ivSetting, redPoint, recyclerView);
    }
    // Example: if only tv_coin is absent, the first four lookups succeed and id holds R.id.tv_coin
    // at the break. getResourceName then yields the full package:id/tv_coin name, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
