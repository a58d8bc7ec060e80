/*
 * Inflates and binds the video player screen: a LinearLayout holding a ShortVideoSceneView, video
 * and camera containers, a comment fragment container, a reward area with a coin view and text, a
 * back icon, a shade view and an embedded empty-state layout. inflate builds the tree from
 * R.layout.layout_video_player and passes it to bind. bind looks up ten children below the root in
 * a fixed order and throws at the first one missing. The included_empty child is rebound through
 * LayoutEmptyVideoBinding.bind, whose own checks run in the middle of this sequence.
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

public final class LayoutVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field is looked up by R.id.cameraSurfaceView, not by an id matching its name, and the
   * view there must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final FrameLayout commentFragmentContainer;

  @NonNull
  public final CoinRewardView coinReward;

  @NonNull
  public final ConstraintLayout clReward;

  @NonNull
  public final LayoutEmptyVideoBinding includedEmpty;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ShortVideoSceneView sceneView;

  @NonNull
  public final AppCompatTextView tvReward;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * It is typed as a plain View, so any view class under R.id.videoShade is accepted.
   */
  @NonNull
  public final View videoShade;

  private LayoutVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cameraContainer, @NonNull ConstraintLayout clReward,
      @NonNull CoinRewardView coinReward, @NonNull FrameLayout commentFragmentContainer,
      @NonNull LayoutEmptyVideoBinding includedEmpty, @NonNull ImageView ivBack,
      @NonNull ShortVideoSceneView sceneView, @NonNull AppCompatTextView tvReward,
      @NonNull FrameLayout videoContainer, @NonNull View videoShade) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.clReward = clReward;
    this.coinReward = coinReward;
    this.commentFragmentContainer = commentFragmentContainer;
    this.includedEmpty = includedEmpty;
    this.ivBack = ivBack;
    this.sceneView = sceneView;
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
  public static LayoutVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the view is attached below only when asked.
    View root = inflater.inflate(R.layout.layout_video_player, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoPlayerBinding bind(@NonNull View rootView) {
    // id holds the id being searched so the failure message at the end can name it. The order is
    // cameraSurfaceView, cl_reward, coin_reward, commentFragmentContainer, included_empty, ivBack,
    // sceneView, tv_reward, videoContainer, videoShade.
    int id;
    missingId: {
      id = R.id.cameraSurfaceView;
      // The assignment casts the found view to FrameLayout, so a view of another class under this
      // id throws ClassCastException instead of the missing-view error.
      FrameLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.cl_reward;
      ConstraintLayout clReward = ViewBindings.findChildViewById(rootView, id);
      if (clReward == null) {
        break missingId;
      }

      id = R.id.coin_reward;
      CoinRewardView coinReward = ViewBindings.findChildViewById(rootView, id);
      if (coinReward == null) {
        break missingId;
      }

      id = R.id.commentFragmentContainer;
      FrameLayout commentFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.included_empty;
      View includedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includedEmpty == null) {
        break missingId;
      }
      // Errors from the nested bind surface here. For example, an included_empty view without
      // btnShare reports btnShare, and ivBack through videoShade are then never searched.
      LayoutEmptyVideoBinding binding_includedEmpty = LayoutEmptyVideoBinding.bind(includedEmpty);

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.sceneView;
      ShortVideoSceneView sceneView = ViewBindings.findChildViewById(rootView, id);
      if (sceneView == null) {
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

      // rootView must be a LinearLayout, and that cast is checked only after every lookup has
      // succeeded.
      return new LayoutVideoPlayerBinding((LinearLayout) rootView, cameraContainer,
          clReward, coinReward, commentFragmentContainer, binding_includedEmpty, ivBack, sceneView,
          tvReward, videoContainer, videoShade);
    }
    // getResourceName turns the stored int back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
