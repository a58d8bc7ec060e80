/*
 * Inflates the bottom_sheet_comment_input layout and exposes its LinearLayout root plus sixteen
 * other views as final fields, fifteen of which are found by id. Both inflate overloads hand the
 * inflated view to bind. bind resolves each child, reuses the root as inputBar, and passes
 * everything to the private constructor. If any child is absent, bind throws a
 * NullPointerException naming that resource, so a caller gets either a fully populated binding or
 * none.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.melvadex.syrotro.R;

public final class BottomSheetCommentInputBinding implements ViewBinding {
  /**
   * The inflated top-level view returned by getRoot. bind fills it by casting whatever view it
   * received to LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final FrameLayout btnSendContainer;

  /**
   * Not looked up by id: bind assigns the root view itself here, so inputBar and root refer to the
   * same LinearLayout object.
   */
  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final EditText etCommentContent;

  @NonNull
  public final ImageView ivAddImage;

  /**
   * Typed as DPCircleImage, so the layout's iv_avatar view must be that class or a subclass.
   * Otherwise the assignment of the generic lookup in bind throws ClassCastException.
   */
  @NonNull
  public final DPCircleImage ivAvatar;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final RecyclerView lvImages;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout vAddImage;

  @NonNull
  public final LinearLayout vReplayUser;

  /**
   * Called only from bind, after every lookup has returned a non-null view, so each field is set
   * once and none is null.
   */
  private BottomSheetCommentInputBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSend, @NonNull FrameLayout btnSendContainer,
      @NonNull LinearLayout inputBar, @NonNull EditText etCommentContent,
      @NonNull ImageView ivAddImage, @NonNull DPCircleImage ivAvatar, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llImages, @NonNull RecyclerView lvImages, @NonNull ProgressBar pbSending,
      @NonNull TextView tvCharCount, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull TextView tvUserName, @NonNull LinearLayout vAddImage,
      @NonNull LinearLayout vReplayUser) {
    this.root = rootView;
    this.btnSend = btnSend;
    this.btnSendContainer = btnSendContainer;
    this.inputBar = inputBar;
    this.etCommentContent = etCommentContent;
    this.ivAddImage = ivAddImage;
    this.ivAvatar = ivAvatar;
    this.ivDelete = ivDelete;
    this.llImages = llImages;
    this.lvImages = lvImages;
    this.pbSending = pbSending;
    this.tvCharCount = tvCharCount;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.vAddImage = vAddImage;
    this.vReplayUser = vReplayUser;
  }

  /**
   * Satisfies ViewBinding; the returned object is the same one held in inputBar.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is left
   * unattached, so the caller must add it somewhere itself.
   */
  @NonNull
  public static BottomSheetCommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params suited to
    // the parent, yet still return the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_comment_input, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCommentInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is assigned before every lookup, so after a break it still holds the id of the view
      // that was not found.
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_send_container;
      FrameLayout btnSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnSendContainer == null) {
        break missingId;
      }

      // The root stands in for inputBar without a lookup. This cast, like the one in the
      // constructor call below, throws ClassCastException if the layout's root is not a
      // LinearLayout.
      LinearLayout inputBar = (LinearLayout) rootView;

      id = R.id.et_comment_content;
      EditText etCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (etCommentContent == null) {
        break missingId;
      }

      id = R.id.iv_add_image;
      ImageView ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      DPCircleImage ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llImages;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.lvImages;
      RecyclerView lvImages = ViewBindings.findChildViewById(rootView, id);
      if (lvImages == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.v_add_image;
      LinearLayout vAddImage = ViewBindings.findChildViewById(rootView, id);
      if (vAddImage == null) {
        break missingId;
      }

      id = R.id.v_replay_user;
      LinearLayout vReplayUser = ViewBindings.findChildViewById(rootView, id);
      if (vReplayUser == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new BottomSheetCommentInputBinding((LinearLayout) rootView, btnSend, btnSendContainer,
          inputBar, etCommentContent, ivAddImage, ivAvatar, ivDelete, llImages, lvImages,
          pbSending, tvCharCount, tvContent, tvTime, tvUserName, vAddImage, vReplayUser);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so a missing btn_send is reported by name rather than as a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so callers are not forced to catch it. A layout that lacks a
    // required id crashes at bind time instead of producing a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
