/*
 * Binds a reward layout under a ConstraintLayout root: a CircularProgressView, two AppCompat image
 * views and an AppCompat text view. inflate builds R.layout.view_coin_reward and passes the root
 * to bind. bind looks up the four children in order and throws on the first one it cannot find.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.CircularProgressView;

public final class ViewCoinRewardBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CircularProgressView circle;

  public final AppCompatImageView ivHat;

  public final AppCompatImageView ivReward;

  public final AppCompatTextView tvReward;

  private ViewCoinRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressView circle, @NonNull AppCompatImageView ivHat,
      @NonNull AppCompatImageView ivReward, @NonNull AppCompatTextView tvReward) {
    this.rootView = rootView;
    this.circle = circle;
    this.ivHat = ivHat;
    this.ivReward = ivReward;
    this.tvReward = tvReward;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is given to inflate only for layout params; attachment happens through addView, so a
   * true flag with a null parent throws there before any binding.
   */
  public static ViewCoinRewardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_coin_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order circle, iv_hat, iv_reward, tv_reward; if both iv_hat and tv_reward are
   * absent, only iv_hat is reported.
   */
  public static ViewCoinRewardBinding bind(View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.circle;
      CircularProgressView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.iv_hat;
      AppCompatImageView ivHat = ViewBindings.findChildViewById(rootView, id);
      if (ivHat == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      AppCompatImageView ivReward = ViewBindings.findChildViewById(rootView, id);
      if (ivReward == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      AppCompatTextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException.
      return new ViewCoinRewardBinding((ConstraintLayout) rootView, circle, ivHat, ivReward,
          tvReward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
