/*
 * Turns the layer_short_video layout into one object with twenty typed child-view fields under a
 * FrameLayout root. Among them are text and icon views, two Lottie animation views and two
 * fast-forward indicator images. inflate builds the tree, and bind resolves each id in turn; it
 * passes all the views to the private constructor only when none is missing, and the first absent
 * id aborts the bind with an exception naming it. Several field names differ from their ids, so
 * the id each field is read from is the one used in bind.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melvadex.syrotro.R;

/**
 * Short-video overlay layer: author, title and description, and the follow, like, favourite, comment and share actions.
 */
public final class LayerShortVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Read from R.id.authorName.
   */
  @NonNull
  public final TextView tvAuthorName;

  /**
   * Read from R.id.collectIcon.
   */
  @NonNull
  public final ImageView ivCollect;

  /**
   * Read from R.id.collectNum; the field name says favourite while the id says collect.
   */
  @NonNull
  public final TextView tvFavoriteCount;

  /**
   * A LottieAnimationView read from R.id.collectView.
   */
  @NonNull
  public final LottieAnimationView lottieFavorite;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final TextView tvCommentCount;

  /**
   * Read from R.id.desc.
   */
  @NonNull
  public final TextView tvDescription;

  /**
   * Read from R.id.fastForwardIndicator.
   */
  @NonNull
  public final ImageView ivFastForward;

  /**
   * Read from R.id.fastForwardIndicator2, the second fast-forward indicator id, whatever its field
   * name suggests.
   */
  @NonNull
  public final ImageView ivToolbar;

  /**
   * Read from R.id.follow; ivFollowBg and tvFollowStatus come from their own separate ids.
   */
  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivFollowBg;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvLikeCount;

  /**
   * A LottieAnimationView read from R.id.likeView, apart from the ivLike icon and the tvLikeCount
   * text.
   */
  @NonNull
  public final LottieAnimationView lottieLike;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvShareCount;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Nine parameters are ImageViews and eight are TextViews, so a swapped argument at the return in
   * bind still compiles but binds the wrong view; that call must follow this exact order.
   */
  private LayerShortVideoBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAuthorName,
      @NonNull ImageView ivCollect, @NonNull TextView tvFavoriteCount,
      @NonNull LottieAnimationView lottieFavorite, @NonNull ImageView ivComment,
      @NonNull TextView tvCommentCount, @NonNull TextView tvDescription,
      @NonNull ImageView ivFastForward, @NonNull ImageView ivToolbar, @NonNull ImageView ivFollow,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivFollowBg, @NonNull LinearLayout layoutInfo,
      @NonNull ImageView ivLike, @NonNull TextView tvLikeCount,
      @NonNull LottieAnimationView lottieLike, @NonNull ImageView ivShare,
      @NonNull TextView tvShareCount, @NonNull TextView tvFollowStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAuthorName = tvAuthorName;
    this.ivCollect = ivCollect;
    this.tvFavoriteCount = tvFavoriteCount;
    this.lottieFavorite = lottieFavorite;
    this.ivComment = ivComment;
    this.tvCommentCount = tvCommentCount;
    this.tvDescription = tvDescription;
    this.ivFastForward = ivFastForward;
    this.ivToolbar = ivToolbar;
    this.ivFollow = ivFollow;
    this.ivAvatar = ivAvatar;
    this.ivFollowBg = ivFollowBg;
    this.layoutInfo = layoutInfo;
    this.ivLike = ivLike;
    this.tvLikeCount = tvLikeCount;
    this.lottieLike = lottieLike;
    this.ivShare = ivShare;
    this.tvShareCount = tvShareCount;
    this.tvFollowStatus = tvFollowStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerShortVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, then adds the view by hand; parent supplies layout params and
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layer_short_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerShortVideoBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    // The lookups run in alphabetical order of the id names, not in field order, and that order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.authorName;
      TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById searches under the root's children only; a root that is not a ViewGroup
      // fails here on authorName.
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.collectIcon;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.collectNum;
      TextView tvFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = R.id.collectView;
      LottieAnimationView lottieFavorite = ViewBindings.findChildViewById(rootView, id);
      if (lottieFavorite == null) {
        break missingId;
      }

      id = R.id.commentIcon;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.commentNum;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.fastForwardIndicator;
      ImageView ivFastForward = ViewBindings.findChildViewById(rootView, id);
      if (ivFastForward == null) {
        break missingId;
      }

      id = R.id.fastForwardIndicator2;
      ImageView ivToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbar == null) {
        break missingId;
      }

      id = R.id.follow;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_follow_bg;
      ImageView ivFollowBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowBg == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      // If likeNum is the only absent id, the fourteen lookups before it succeed, the break leaves
      // id as R.id.likeNum, and the message names that resource.
      id = R.id.likeNum;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.likeView;
      LottieAnimationView lottieLike = ViewBindings.findChildViewById(rootView, id);
      if (lottieLike == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.shareNum;
      TextView tvShareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCount == null) {
        break missingId;
      }

      id = R.id.tv_follow_status;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the root cast needs a FrameLayout.
      return new LayerShortVideoBinding((FrameLayout) rootView, tvAuthorName, ivCollect,
          tvFavoriteCount, lottieFavorite, ivComment, tvCommentCount, tvDescription, ivFastForward,
          ivToolbar, ivFollow, ivAvatar, ivFollowBg, layoutInfo, ivLike, tvLikeCount, lottieLike,
          ivShare, tvShareCount, tvFollowStatus, tvTitle);
    }
    // getResourceName turns the stored int into the id's full package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
