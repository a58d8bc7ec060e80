/*
 * Holds typed references to a warning dialog's ConstraintLayout root and its children: a warning
 * image, a top background view, tips and content texts, and continue and cancel text buttons. The
 * container field is the root itself, not a separate child. inflate builds
 * R.layout.dialog_intercept and passes the root to bind. bind finds each child by id, fails with
 * the name of the first one that is absent, and returns a binding whose rootView and container are
 * the same object.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogInterceptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final View topBg;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvContinue;

  @NonNull
  public final AppCompatTextView tvTips;

  /**
   * Parameters come in a different order from the field declarations, with ivWarning before
   * container, so a call must follow this list rather than the field order.
   */
  private DialogInterceptBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivWarning, @NonNull ConstraintLayout container,
      @NonNull View topBg, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvContinue,
      @NonNull AppCompatTextView tvTips) {
    this.rootView = rootView;
    this.ivWarning = ivWarning;
    this.container = container;
    this.topBg = topBg;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvContinue = tvContinue;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInterceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInterceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root. addView then attaches it when asked, and that
    // step requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_intercept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInterceptBinding bind(@NonNull View rootView) {
    int id;
    // The child lookups search below the root, so the root cannot be found by id and is taken by a
    // cast. That cast runs after iv_warning is found, so a root of the wrong type throws
    // ClassCastException before the later children are checked.
    missingId: {
      id = R.id.iv_warning;
      AppCompatImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      // The root layout itself also serves as the container view
      ConstraintLayout container = (ConstraintLayout) rootView;

      // From here on, id is reset before each lookup, so a later break reports that view's id.
      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      AppCompatTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as container, so both fields refer to the same
      // ConstraintLayout and any change made through one is visible through the other.
      return new DialogInterceptBinding((ConstraintLayout) rootView, ivWarning, container, topBg,
          tvCancel, tvContent, tvContinue, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
