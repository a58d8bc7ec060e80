/*
 * Exposes nineteen child views of the item_home_feed_recommend layout as typed fields: layouts,
 * images and text views, plus one field of plain View type. inflate creates the layout unattached,
 * attaches it only on request, and calls bind. bind finds every child in a fixed order and
 * constructs the binding only if none is missing, so a returned object never has a null field.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemHomeFeedRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout feedLookLayout;

  @NonNull
  public final ImageView hitshowIv;

  @NonNull
  public final TextView hitshowTv;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final ImageView lookAvatar;

  @NonNull
  public final ImageView lookLike;

  @NonNull
  public final TextView lookLikeCount;

  @NonNull
  public final TextView lookName;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ImageView tvIv;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final LinearLayout tvTypeLayout;

  /**
   * Typed as View, so any view class carrying this ID satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View view;

  /**
   * Parameters follow the same order as the lookups in bind; swapping two arguments of the same
   * type, such as tvName and tvScore, would still compile but would bind the wrong views.
   */
  private ItemHomeFeedRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout feedLookLayout, @NonNull ImageView hitshowIv,
      @NonNull TextView hitshowTv, @NonNull ImageView ivType, @NonNull LinearLayout layout,
      @NonNull LinearLayout likeLayout, @NonNull ImageView lookAvatar, @NonNull ImageView lookLike,
      @NonNull TextView lookLikeCount, @NonNull TextView lookName,
      @NonNull LinearLayout titleLayout, @NonNull ImageView tvIv, @NonNull TextView tvName,
      @NonNull TextView tvScore, @NonNull TextView tvStatus, @NonNull TextView tvSubtitle,
      @NonNull TextView tvType, @NonNull LinearLayout tvTypeLayout, @NonNull View view) {
    this.rootView = rootView;
    this.feedLookLayout = feedLookLayout;
    this.hitshowIv = hitshowIv;
    this.hitshowTv = hitshowTv;
    this.ivType = ivType;
    this.layout = layout;
    this.likeLayout = likeLayout;
    this.lookAvatar = lookAvatar;
    this.lookLike = lookLike;
    this.lookLikeCount = lookLikeCount;
    this.lookName = lookName;
    this.titleLayout = titleLayout;
    this.tvIv = tvIv;
    this.tvName = tvName;
    this.tvScore = tvScore;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvType = tvType;
    this.tvTypeLayout = tvTypeLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFeedRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters and the
    // flag below decides attachment.
    View root = inflater.inflate(R.layout.item_home_feed_recommend, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFeedRecommendBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when the block is left early it holds the ID that
    // failed; for a missing look_name, nine lookups pass and the thrown message names
    // R.id.look_name.
    int id;
    // Apart from the return, the labeled block has only one way out: every null check breaks to
    // the exception code after it.
    missingId: {
      id = R.id.feed_look_layout;
      // findChildViewById searches the root's descendants and returns null at once if the root is
      // not a ViewGroup, so such a root always fails at this first ID.
      RelativeLayout feedLookLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedLookLayout == null) {
        break missingId;
      }

      id = R.id.hitshow_iv;
      ImageView hitshowIv = ViewBindings.findChildViewById(rootView, id);
      if (hitshowIv == null) {
        break missingId;
      }

      id = R.id.hitshow_tv;
      TextView hitshowTv = ViewBindings.findChildViewById(rootView, id);
      if (hitshowTv == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.like_layout;
      LinearLayout likeLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.look_avatar;
      ImageView lookAvatar = ViewBindings.findChildViewById(rootView, id);
      if (lookAvatar == null) {
        break missingId;
      }

      id = R.id.look_like;
      ImageView lookLike = ViewBindings.findChildViewById(rootView, id);
      if (lookLike == null) {
        break missingId;
      }

      id = R.id.look_like_count;
      TextView lookLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (lookLikeCount == null) {
        break missingId;
      }

      id = R.id.look_name;
      TextView lookName = ViewBindings.findChildViewById(rootView, id);
      if (lookName == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_iv;
      ImageView tvIv = ViewBindings.findChildViewById(rootView, id);
      if (tvIv == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type_layout;
      LinearLayout tvTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLayout == null) {
        break missingId;
      }

      id = R.id.view;
      // The result is assigned without a narrower type, so the only failure for this ID is
      // absence.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Runs only after all nineteen lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemHomeFeedRecommendBinding((LinearLayout) rootView, feedLookLayout, hitshowIv,
          hitshowTv, ivType, layout, likeLayout, lookAvatar, lookLike, lookLikeCount, lookName,
          titleLayout, tvIv, tvName, tvScore, tvStatus, tvSubtitle, tvType, tvTypeLayout, view);
    }
    // Converts the failed int ID into its resource name, which is appended to the text of the
    // NullPointerException thrown for a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
