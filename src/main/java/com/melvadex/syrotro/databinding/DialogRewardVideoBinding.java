/*
 * Maps the dialog_reward_video layout onto final fields: a close image, exit and watch-video
 * texts, the LinearLayout holding the buttons, two nested ConstraintLayouts, and three TextViews
 * for the title and the coin and number descriptions. Instances are built only through bind, which
 * is reached either directly on an existing tree or from the inflate methods after inflation. bind
 * looks up nine children in a fixed order and stops at the first one missing, so a built instance
 * never holds a null view. The root must be a ConstraintLayout for the final cast to succeed.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogRewardVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnExit;

  @NonNull
  public final AppCompatTextView btnWatchVideo;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout layoutDesc;

  @NonNull
  public final TextView tvDescriptionCoin;

  @NonNull
  public final TextView tvDescriptionNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the sole caller and passes views it has already null-checked.
   */
  private DialogRewardVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatTextView btnExit,
      @NonNull AppCompatTextView btnWatchVideo, @NonNull LinearLayout buttonContainer,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout layoutDesc,
      @NonNull TextView tvDescriptionCoin, @NonNull TextView tvDescriptionNum,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExit = btnExit;
    this.btnWatchVideo = btnWatchVideo;
    this.buttonContainer = buttonContainer;
    this.contentLayout = contentLayout;
    this.layoutDesc = layoutDesc;
    this.tvDescriptionCoin = tvDescriptionCoin;
    this.tvDescriptionNum = tvDescriptionNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater call never attaches. The optional addView below does the attaching, and with a
    // true flag it needs a non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_reward_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is overwritten before each of the nine lookups, so at the throw it identifies the one
    // that failed. If everything is present except tv_description_num, the eighth lookup breaks,
    // the message names that id, and tv_title is never searched.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      AppCompatTextView btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_watch_video;
      AppCompatTextView btnWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchVideo == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The local and field are named contentLayout, but the id looked up is layout_content;
      // search the layout XML for layout_content when tracing this view.
      id = R.id.layout_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layout_desc;
      ConstraintLayout layoutDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutDesc == null) {
        break missingId;
      }

      id = R.id.tv_description_coin;
      TextView tvDescriptionCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionCoin == null) {
        break missingId;
      }

      id = R.id.tv_description_num;
      TextView tvDescriptionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException results here if the root is not a ConstraintLayout.
      return new DialogRewardVideoBinding((ConstraintLayout) rootView, btnClose, btnExit,
          btnWatchVideo, buttonContainer, contentLayout, layoutDesc, tvDescriptionCoin,
          tvDescriptionNum, tvTitle);
    }
    // The resource name gives the message a readable id instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
