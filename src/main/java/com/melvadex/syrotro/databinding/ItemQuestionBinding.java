/*
 * Binds a ConstraintLayout item holding two AppCompatImageViews and two AppCompatTextViews. bind
 * checks ic_switch, iv_bg, tv_content and tv_take in that order, returns a binding once all four
 * are found, and otherwise throws a NullPointerException carrying the resource name of the first
 * one absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icSwitch;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTake;

  /**
   * Private and fed only by bind, so every field refers to a view found under the root.
   */
  private ItemQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icSwitch, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTake) {
    this.rootView = rootView;
    this.icSwitch = icSwitch;
    this.ivBg = ivBg;
    this.tvContent = tvContent;
    this.tvTake = tvTake;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; leaving the block by break skips the return and falls through
    // to the throw with that id still set.
    missingId: {
      id = R.id.ic_switch;
      AppCompatImageView icSwitch = ViewBindings.findChildViewById(rootView, id);
      if (icSwitch == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_take;
      AppCompatTextView tvTake = ViewBindings.findChildViewById(rootView, id);
      if (tvTake == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the four lookups; a root of another type
      // throws ClassCastException here.
      return new ItemQuestionBinding((ConstraintLayout) rootView, icSwitch, ivBg, tvContent,
          tvTake);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
