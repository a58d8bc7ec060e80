/*
 * Binds a result item: bind collects eighteen required child views, among them a retry text, a
 * cover frame and image, avatar, like and dislike images, first and last images, five LinearLayout
 * groups, three more text views and a divider. It stores them with the ConstraintLayout root in
 * one holder. Lookups run in the same order as the fields, and the first ID that cannot be found
 * ends the search and is reported by resource name in a NullPointerException.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemVideoResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the view under btn_retry must be a TextView or a subclass, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnRetry;

  /**
   * A ConstraintLayout nested below the root and distinct from rootView; it is found by ID lookup,
   * while the root is only cast.
   */
  @NonNull
  public final ConstraintLayout clContentContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final FrameLayout flVideoCover;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivDislike;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final ImageView lastImage;

  @NonNull
  public final LinearLayout llActionButtons;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llReEdit;

  @NonNull
  public final LinearLayout llReferenceTag;

  @NonNull
  public final LinearLayout llVideoParams;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoParams;

  /**
   * Plain View type, so any view class under view_divider is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Argument order must match the field order exactly, because every parameter is a view and
   * several share a type; swapping two ImageViews or two LinearLayouts would still compile but
   * bind them to the wrong fields.
   */
  private ItemVideoResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRetry,
      @NonNull ConstraintLayout clContentContainer, @NonNull ImageView firstImage,
      @NonNull FrameLayout flVideoCover, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivDislike, @NonNull ImageView ivLike, @NonNull ImageView ivVideoCover,
      @NonNull ImageView lastImage, @NonNull LinearLayout llActionButtons,
      @NonNull LinearLayout llError, @NonNull LinearLayout llReEdit,
      @NonNull LinearLayout llReferenceTag, @NonNull LinearLayout llVideoParams,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvTitle, @NonNull TextView tvVideoParams,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.clContentContainer = clContentContainer;
    this.firstImage = firstImage;
    this.flVideoCover = flVideoCover;
    this.ivAvatar = ivAvatar;
    this.ivDislike = ivDislike;
    this.ivLike = ivLike;
    this.ivVideoCover = ivVideoCover;
    this.lastImage = lastImage;
    this.llActionButtons = llActionButtons;
    this.llError = llError;
    this.llReEdit = llReEdit;
    this.llReferenceTag = llReferenceTag;
    this.llVideoParams = llVideoParams;
    this.tvErrorMessage = tvErrorMessage;
    this.tvTitle = tvTitle;
    this.tvVideoParams = tvVideoParams;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches only the root's descendants; the root itself is never matched by ID and is cast at
   * the end instead.
   */
  public static ItemVideoResultBinding bind(View rootView) {
    int id;
    // id is updated before each of the eighteen lookups, so a break carries out the ID that
    // failed; if ll_error is absent, ten lookups succeed, the eleventh fails, and the last seven
    // IDs are never searched.
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cl_content_container;
      ConstraintLayout clContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.fl_video_cover;
      FrameLayout flVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (flVideoCover == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_dislike;
      ImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.lastImage;
      ImageView lastImage = ViewBindings.findChildViewById(rootView, id);
      if (lastImage == null) {
        break missingId;
      }

      id = R.id.ll_action_buttons;
      LinearLayout llActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llActionButtons == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_re_edit;
      LinearLayout llReEdit = ViewBindings.findChildViewById(rootView, id);
      if (llReEdit == null) {
        break missingId;
      }

      id = R.id.ll_reference_tag;
      LinearLayout llReferenceTag = ViewBindings.findChildViewById(rootView, id);
      if (llReferenceTag == null) {
        break missingId;
      }

      id = R.id.ll_video_params;
      LinearLayout llVideoParams = ViewBindings.findChildViewById(rootView, id);
      if (llVideoParams == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_params;
      TextView tvVideoParams = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoParams == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast runs only after all eighteen children are found, so a root of the wrong type
      // shows up as ClassCastException, not as the missing-view error.
      return new ItemVideoResultBinding((ConstraintLayout) rootView, btnRetry, clContentContainer,
          firstImage, flVideoCover, ivAvatar, ivDislike, ivLike, ivVideoCover, lastImage,
          llActionButtons, llError, llReEdit, llReferenceTag, llVideoParams, tvErrorMessage,
          tvTitle, tvVideoParams, viewDivider);
    }
    // Turns the failing numeric ID into its package:type/entry name, such as
    // com.melvadex.syrotro:id/ll_error, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
