/*
 * Binds the activity_video_recommend layout, a LinearLayout root, to eight typed children, among
 * them a ShortVideoSceneView and a CoinRewardView. Several fields are named differently from their
 * layout IDs, so the ID used in bind is the link back to the layout. inflate leads into bind,
 * which stops at the first missing ID and reports it by resource name in a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;
import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.CoinRewardView;

public final class ActivityVideoRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.btnBack, not from an ID matching the field name.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * Bound from R.id.cl_reward.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final CoinRewardView coinReward;

  /**
   * Bound from R.id.commentFragmentContainer.
   */
  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final ShortVideoSceneView shortVideoView;

  @NonNull
  public final AppCompatTextView tvReward;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Typed as plain View, so only View methods such as visibility and alpha are reachable without a
   * cast.
   */
  @NonNull
  public final View videoShade;

  /**
   * Private, so instances exist only after bind has found all eight children.
   */
  private ActivityVideoRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout cl, @NonNull CoinRewardView coinReward,
      @NonNull FrameLayout commentContainer, @NonNull ShortVideoSceneView shortVideoView,
      @NonNull AppCompatTextView tvReward, @NonNull FrameLayout videoContainer,
      @NonNull View videoShade) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cl = cl;
    this.coinReward = coinReward;
    this.commentContainer = commentContainer;
    this.shortVideoView = shortVideoView;
    this.tvReward = tvReward;
    this.videoContainer = videoContainer;
    this.videoShade = videoShade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the LinearLayout root itself, not parent, goes to bind.
    View root = inflater.inflate(R.layout.activity_video_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btnBack is checked first, so its absence is reported ahead of any other missing ID.
      id = R.id.btnBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cl_reward;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.coin_reward;
      CoinRewardView coinReward = ViewBindings.findChildViewById(rootView, id);
      if (coinReward == null) {
        break missingId;
      }

      id = R.id.commentFragmentContainer;
      FrameLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.shortVideoView;
      // The lookup only checks that a ShortVideoSceneView exists under this ID; nothing here sets
      // it up.
      ShortVideoSceneView shortVideoView = ViewBindings.findChildViewById(rootView, id);
      if (shortVideoView == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      AppCompatTextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoShade;
      View videoShade = ViewBindings.findChildViewById(rootView, id);
      if (videoShade == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new ActivityVideoRecommendBinding((LinearLayout) rootView, backButton, cl, coinReward,
          commentContainer, shortVideoView, tvReward, videoContainer, videoShade);
    }
    // Reached only by a break, with id still holding the ID whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
