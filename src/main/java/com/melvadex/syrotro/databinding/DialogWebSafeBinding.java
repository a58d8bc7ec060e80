/*
 * Binds the dialog_web_safe layout, whose ConstraintLayout root holds a background View, a content
 * View and several AppCompatTextView labels. inflate creates the root without attaching it and
 * hands it to bind. bind casts the root first, then looks up each child in order, throwing with
 * the resource name of the first one not found. The root appears in two fields, rootView and
 * rootLayout, which bind fills with the same object, and getRoot returns rootView.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.R;

public final class DialogWebSafeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same instance as rootLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Taken from the root itself rather than found by id, so it can never be the view named in the
   * failure message.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; the same holds
   * for viewContent.
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final AppCompatTextView tvClose;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvIntercept;

  @NonNull
  public final AppCompatTextView tvInterceptCount;

  @NonNull
  public final AppCompatTextView tvInterceptTitle;

  @NonNull
  public final AppCompatTextView tvJump;

  @NonNull
  public final AppCompatTextView tvJumpCount;

  @NonNull
  public final AppCompatTextView tvSafe;

  @NonNull
  public final AppCompatTextView tvSafeCount;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewContent;

  /**
   * Takes the root twice, once for each root field, and bind passes the same view in both
   * positions.
   */
  private DialogWebSafeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull View topBg, @NonNull AppCompatTextView tvClose,
      @NonNull AppCompatTextView tvDes, @NonNull AppCompatTextView tvIntercept,
      @NonNull AppCompatTextView tvInterceptCount, @NonNull AppCompatTextView tvInterceptTitle,
      @NonNull AppCompatTextView tvJump, @NonNull AppCompatTextView tvJumpCount,
      @NonNull AppCompatTextView tvSafe, @NonNull AppCompatTextView tvSafeCount,
      @NonNull AppCompatTextView tvTips, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewContent) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.topBg = topBg;
    this.tvClose = tvClose;
    this.tvDes = tvDes;
    this.tvIntercept = tvIntercept;
    this.tvInterceptCount = tvInterceptCount;
    this.tvInterceptTitle = tvInterceptTitle;
    this.tvJump = tvJump;
    this.tvJumpCount = tvJumpCount;
    this.tvSafe = tvSafe;
    this.tvSafeCount = tvSafeCount;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the rootView field; rootLayout would give the same object.
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The null parent is never dereferenced because
   * attachToParent is false.
   */
  @NonNull
  public static DialogWebSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent, which bind needs in order
    // to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_web_safe, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebSafeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labelled block: a failed lookup breaks out with id naming the view not found, so the code
    // after the block runs only on failure.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // at once and never reaches the id checks. No break can occur before id is first assigned.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.top_bg;
      // findChildViewById searches the views under rootView and gives null when none carries the
      // id.
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_close;
      AppCompatTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_des;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_intercept;
      AppCompatTextView tvIntercept = ViewBindings.findChildViewById(rootView, id);
      if (tvIntercept == null) {
        break missingId;
      }

      id = R.id.tv_intercept_count;
      AppCompatTextView tvInterceptCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInterceptCount == null) {
        break missingId;
      }

      id = R.id.tv_intercept_title;
      AppCompatTextView tvInterceptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInterceptTitle == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      AppCompatTextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.tv_jump_count;
      AppCompatTextView tvJumpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpCount == null) {
        break missingId;
      }

      id = R.id.tv_safe;
      AppCompatTextView tvSafe = ViewBindings.findChildViewById(rootView, id);
      if (tvSafe == null) {
        break missingId;
      }

      id = R.id.tv_safe_count;
      AppCompatTextView tvSafeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeCount == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_content;
      View viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      // Both root parameters receive the same view: a fresh cast of rootView and the rootLayout
      // cast made earlier.
      return new DialogWebSafeBinding((ConstraintLayout) rootView, rootLayout, topBg, tvClose,
          tvDes, tvIntercept, tvInterceptCount, tvInterceptTitle, tvJump, tvJumpCount, tvSafe,
          tvSafeCount, tvTips, tvTitle, viewContent);
    }
    // The failed id becomes its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
