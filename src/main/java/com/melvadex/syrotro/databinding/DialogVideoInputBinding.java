/*
 * Wraps the inflated dialog_video_input layout so callers reach its named child views through
 * typed final fields instead of repeated findViewById calls. A caller either inflates the layout
 * through inflate, which passes the new root to bind, or hands an already inflated root straight
 * to bind. bind looks up every required child in a fixed order. It builds the binding through the
 * private constructor only when all of them are present, and the first id not found ends the
 * search and is reported by its resource name. The root view is stored twice, as rootLayout and
 * rootFrame, and both fields refer to the same FrameLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.R;

/**
 * Holds one reference per required view. Instances come only from bind, because the constructor is
 * private, so every field is non-null once an instance exists.
 */
public final class DialogVideoInputBinding implements ViewBinding {
  /**
   * Outermost view of the layout and the value getRoot returns; bind fills it from the same object
   * it stores in rootFrame.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView btnDeleteFirst;

  @NonNull
  public final ImageView btnDeleteLast;

  @NonNull
  public final FrameLayout btnSend;

  @NonNull
  public final LinearLayout btnSettings;

  @NonNull
  public final View dismissArea;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RelativeLayout flFirstFrame;

  @NonNull
  public final RelativeLayout flLastFrame;

  @NonNull
  public final FrameLayout inputContainer;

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

  /**
   * Not found by id lookup: bind casts the root view itself, so this is the same instance as
   * rootLayout and can never be reported as absent.
   */
  @NonNull
  public final FrameLayout rootFrame;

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

  /**
   * Called only from bind, after every lookup has succeeded; it just stores the references and
   * performs no checks of its own.
   */
  private DialogVideoInputBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView btnDeleteFirst,
      @NonNull ImageView btnDeleteLast, @NonNull FrameLayout btnSend,
      @NonNull LinearLayout btnSettings, @NonNull View dismissArea, @NonNull EditText etInput,
      @NonNull RelativeLayout flFirstFrame, @NonNull RelativeLayout flLastFrame,
      @NonNull FrameLayout inputContainer, @NonNull ImageView ivFirstFrame,
      @NonNull ImageView ivFirstFrameAdd, @NonNull TextView ivFirstText,
      @NonNull ImageView ivLastFrame, @NonNull ImageView ivLastFrameAdd,
      @NonNull TextView ivLastText, @NonNull ImageView ivSendIcon,
      @NonNull LinearLayout llImageSection, @NonNull LinearLayout llInputSection,
      @NonNull FrameLayout rootFrame, @NonNull TextView tvSend, @NonNull TextView tvSettings1,
      @NonNull TextView tvSettings2, @NonNull TextView tvSettings3,
      @NonNull TextView tvSettings4) {
    this.rootLayout = rootLayout;
    this.btnDeleteFirst = btnDeleteFirst;
    this.btnDeleteLast = btnDeleteLast;
    this.btnSend = btnSend;
    this.btnSettings = btnSettings;
    this.dismissArea = dismissArea;
    this.etInput = etInput;
    this.flFirstFrame = flFirstFrame;
    this.flLastFrame = flLastFrame;
    this.inputContainer = inputContainer;
    this.ivFirstFrame = ivFirstFrame;
    this.ivFirstFrameAdd = ivFirstFrameAdd;
    this.ivFirstText = ivFirstText;
    this.ivLastFrame = ivLastFrame;
    this.ivLastFrameAdd = ivLastFrameAdd;
    this.ivLastText = ivLastText;
    this.ivSendIcon = ivSendIcon;
    this.llImageSection = llImageSection;
    this.llInputSection = llInputSection;
    this.rootFrame = rootFrame;
    this.tvSend = tvSend;
    this.tvSettings1 = tvSettings1;
    this.tvSettings2 = tvSettings2;
    this.tvSettings3 = tvSettings3;
    this.tvSettings4 = tvSettings4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   * Unlike the settings, web-safe and welcome bindings, this class offers no single-argument
   * overload, so callers wanting a detached root pass null and false.
   */
  @NonNull
  public static DialogVideoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_video_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so the lookups run on the same tree whether or not it
    // was added to parent.
    return bind(root);
  }

  /**
   * Accepts any inflated view whose subtree holds the required ids. The root itself must be a
   * FrameLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static DialogVideoInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the id that failed. The
    // code after the block therefore runs only on failure, while success returns from inside.
    missingId: {
      id = R.id.btn_delete_first;
      // findChildViewById searches the views under rootView and gives null when none carries the
      // id; that null is what each check tests.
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

      id = R.id.dismissArea;
      View dismissArea = ViewBindings.findChildViewById(rootView, id);
      if (dismissArea == null) {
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

      id = R.id.inputContainer;
      FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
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

      // The root is cast only after the ll_input_section lookup. An absent child among the earlier
      // ids is reported before a wrong root type is, while the later ids are checked only once
      // this cast has passed; the cast leaves id untouched.
      FrameLayout rootFrame = (FrameLayout) rootView;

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

      // Reached only when all lookups succeeded. The root is cast again here for rootLayout,
      // giving the same object already held as rootFrame.
      return new DialogVideoInputBinding((FrameLayout) rootView, btnDeleteFirst, btnDeleteLast,
          btnSend, btnSettings, dismissArea, etInput, flFirstFrame, flLastFrame, inputContainer,
          ivFirstFrame, ivFirstFrameAdd, ivFirstText, ivLastFrame, ivLastFrameAdd, ivLastText,
          ivSendIcon, llImageSection, llInputSection, rootFrame, tvSend, tvSettings1, tvSettings2,
          tvSettings3, tvSettings4);
    }
    // id holds the first id whose lookup failed. getResourceName turns it into the
    // package:type/entry form, so the message names the tv_settings3 entry, for example, rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled only through this NullPointerException; no partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
