/*
 * Binds the screen laid out by R.layout.activity_ai_video_creation to typed view references, so
 * callers reach its input box, the first- and last-frame pickers, the settings labels, the send
 * button and the list without their own findViewById calls. Either inflate overload builds the
 * view tree and hands its root to bind. bind looks up every required child by id in a fixed order
 * and passes all of them to the private constructor. The result is either a binding whose view
 * fields are all non-null or a NullPointerException that names the first id it could not find. The
 * object keeps only final references and holds no other state.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityAiVideoCreationBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; it is the same object as rootLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnDeleteFirst;

  @NonNull
  public final ImageView btnDeleteLast;

  @NonNull
  public final FrameLayout btnSend;

  @NonNull
  public final LinearLayout btnSettings;

  @NonNull
  public final LinearLayout btnenergy;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RelativeLayout flFirstFrame;

  @NonNull
  public final RelativeLayout flLastFrame;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFirstFrame;

  @NonNull
  public final ImageView ivFirstFrameAdd;

  @NonNull
  public final TextView ivFirstText;

  @NonNull
  public final ImageView ivLastFrame;

  @NonNull
  public final ImageView ivLastFrameAdd;

  @NonNull
  public final TextView ivLastText;

  @NonNull
  public final ImageView ivSendIcon;

  @NonNull
  public final LinearLayout llImageSection;

  @NonNull
  public final LinearLayout llInputSection;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final View maskOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it and rootView always point
   * at one FrameLayout.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvAiHomeTitle;

  @NonNull
  public final TextView tvEnergy;

  /**
   * Typed as an ImageView although its prefix differs from the other ImageView fields, so casts or
   * setText calls written for a TextView will not compile.
   */
  @NonNull
  public final ImageView tvNewChat;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSettings1;

  @NonNull
  public final TextView tvSettings2;

  @NonNull
  public final TextView tvSettings3;

  @NonNull
  public final TextView tvSettings4;

  private ActivityAiVideoCreationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnDeleteFirst, @NonNull ImageView btnDeleteLast,
      @NonNull FrameLayout btnSend, @NonNull LinearLayout btnSettings,
      @NonNull LinearLayout btnenergy, @NonNull FrameLayout contentArea, @NonNull EditText etInput,
      @NonNull RelativeLayout flFirstFrame, @NonNull RelativeLayout flLastFrame,
      @NonNull ImageView ivBack, @NonNull ImageView ivFirstFrame,
      @NonNull ImageView ivFirstFrameAdd, @NonNull TextView ivFirstText,
      @NonNull ImageView ivLastFrame, @NonNull ImageView ivLastFrameAdd,
      @NonNull TextView ivLastText, @NonNull ImageView ivSendIcon,
      @NonNull LinearLayout llImageSection, @NonNull LinearLayout llInputSection,
      @NonNull LinearLayout mainContent, @NonNull View maskOverlay,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout rootLayout,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvAiHomeTitle,
      @NonNull TextView tvEnergy, @NonNull ImageView tvNewChat, @NonNull TextView tvSend,
      @NonNull TextView tvSettings1, @NonNull TextView tvSettings2, @NonNull TextView tvSettings3,
      @NonNull TextView tvSettings4) {
    this.rootView = rootView;
    this.btnDeleteFirst = btnDeleteFirst;
    this.btnDeleteLast = btnDeleteLast;
    this.btnSend = btnSend;
    this.btnSettings = btnSettings;
    this.btnenergy = btnenergy;
    this.contentArea = contentArea;
    this.etInput = etInput;
    this.flFirstFrame = flFirstFrame;
    this.flLastFrame = flLastFrame;
    this.ivBack = ivBack;
    this.ivFirstFrame = ivFirstFrame;
    this.ivFirstFrameAdd = ivFirstFrameAdd;
    this.ivFirstText = ivFirstText;
    this.ivLastFrame = ivLastFrame;
    this.ivLastFrameAdd = ivLastFrameAdd;
    this.ivLastText = ivLastText;
    this.ivSendIcon = ivSendIcon;
    this.llImageSection = llImageSection;
    this.llInputSection = llInputSection;
    this.mainContent = mainContent;
    this.maskOverlay = maskOverlay;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.topBar = topBar;
    this.tvAiHomeTitle = tvAiHomeTitle;
    this.tvEnergy = tvEnergy;
    this.tvNewChat = tvNewChat;
    this.tvSend = tvSend;
    this.tvSettings1 = tvSettings1;
    this.tvSettings2 = tvSettings2;
    this.tvSettings3 = tvSettings3;
    this.tvSettings4 = tvSettings4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root held since construction, never a fresh lookup, so repeated calls give the
    // same instance.
    return rootView;
  }

  @NonNull
  public static ActivityAiVideoCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_* attributes against a
    // container, so they are dropped; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiVideoCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachToParent is
    // always false here: with true the inflater would return the parent rather than the inflated
    // root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_ai_video_creation, parent, false);
    // Attaching is done by hand after inflation; a caller passing true must supply a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiVideoCreationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the code after it can read the last id tried when
    // a lookup fails.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and landing on the throw;
    // views found before the failure are discarded.
    missingId: {
      id = R.id.btn_delete_first;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null when nothing has the id.
      ImageView btnDeleteFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFirst == null) {
        break missingId;
      }

      id = R.id.btn_delete_last;
      ImageView btnDeleteLast = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteLast == null) {
        break missingId;
      }

      id = R.id.btn_send;
      FrameLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      LinearLayout btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnenergy;
      LinearLayout btnenergy = ViewBindings.findChildViewById(rootView, id);
      if (btnenergy == null) {
        break missingId;
      }

      id = R.id.content_area;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_first_frame;
      RelativeLayout flFirstFrame = ViewBindings.findChildViewById(rootView, id);
      if (flFirstFrame == null) {
        break missingId;
      }

      id = R.id.fl_last_frame;
      RelativeLayout flLastFrame = ViewBindings.findChildViewById(rootView, id);
      if (flLastFrame == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_first_frame;
      ImageView ivFirstFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstFrame == null) {
        break missingId;
      }

      id = R.id.iv_first_frame_add;
      ImageView ivFirstFrameAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstFrameAdd == null) {
        break missingId;
      }

      id = R.id.iv_first_text;
      TextView ivFirstText = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstText == null) {
        break missingId;
      }

      id = R.id.iv_last_frame;
      ImageView ivLastFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivLastFrame == null) {
        break missingId;
      }

      id = R.id.iv_last_frame_add;
      ImageView ivLastFrameAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivLastFrameAdd == null) {
        break missingId;
      }

      id = R.id.iv_last_text;
      TextView ivLastText = ViewBindings.findChildViewById(rootView, id);
      if (ivLastText == null) {
        break missingId;
      }

      id = R.id.iv_send_icon;
      ImageView ivSendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSendIcon == null) {
        break missingId;
      }

      id = R.id.ll_image_section;
      LinearLayout llImageSection = ViewBindings.findChildViewById(rootView, id);
      if (llImageSection == null) {
        break missingId;
      }

      id = R.id.ll_input_section;
      LinearLayout llInputSection = ViewBindings.findChildViewById(rootView, id);
      if (llInputSection == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.mask_overlay;
      View maskOverlay = ViewBindings.findChildViewById(rootView, id);
      if (maskOverlay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cannot be found by a child search, so it is taken directly; a root that is not a
      // FrameLayout throws ClassCastException here rather than the missing-view error.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAiHomeTitle;
      TextView tvAiHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiHomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_energy;
      TextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergy == null) {
        break missingId;
      }

      id = R.id.tvNewChat;
      ImageView tvNewChat = ViewBindings.findChildViewById(rootView, id);
      if (tvNewChat == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_settings1;
      TextView tvSettings1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings1 == null) {
        break missingId;
      }

      id = R.id.tv_settings2;
      TextView tvSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings2 == null) {
        break missingId;
      }

      id = R.id.tv_settings3;
      TextView tvSettings3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings3 == null) {
        break missingId;
      }

      id = R.id.tv_settings4;
      TextView tvSettings4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings4 == null) {
        break missingId;
      }

      // The root appears twice, once as rootView and once inside rootLayout, both as the same
      // FrameLayout.
      return new ActivityAiVideoCreationBinding((FrameLayout) rootView, btnDeleteFirst,
          btnDeleteLast, btnSend, btnSettings, btnenergy, contentArea, etInput, flFirstFrame,
          flLastFrame, ivBack, ivFirstFrame, ivFirstFrameAdd, ivFirstText, ivLastFrame,
          ivLastFrameAdd, ivLastText, ivSendIcon, llImageSection, llInputSection, mainContent,
          maskOverlay, recyclerView, rootLayout, topBar, tvAiHomeTitle, tvEnergy, tvNewChat, tvSend,
          tvSettings1, tvSettings2, tvSettings3, tvSettings4);
    }
    // For example, if a layout lacked btn_send, the lookups for btn_delete_first and
    // btn_delete_last succeed, the third returns null, id still holds R.id.btn_send, and
    // getResourceName gives its full "package:type/entry" name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast instead of returning null, so a missing view surfaces at bind time rather than at
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
