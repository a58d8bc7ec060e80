/*
 * Inflates dialog_activity and exposes its RelativeLayout root and six child views as typed final
 * fields. Both inflate overloads pass the inflated view to bind. bind looks up btn_submit,
 * et_invite_code, finish, iv, iv_layout and layout in that order, then builds the binding. It
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etInviteCode;

  /**
   * Filled from the view with id finish.
   */
  @NonNull
  public final ImageView ivFinish;

  /**
   * Filled from the view with id iv.
   */
  @NonNull
  public final ImageView ivImage;

  /**
   * Filled from the view with id iv_layout.
   */
  @NonNull
  public final RelativeLayout ivContainer;

  /**
   * Filled from the view with id layout.
   */
  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Called only from bind, after all six lookups returned non-null views.
   */
  private DialogActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etInviteCode, @NonNull ImageView ivFinish, @NonNull ImageView ivImage,
      @NonNull RelativeLayout ivContainer, @NonNull LinearLayout layoutContent) {
    this.root = rootView;
    this.btnSubmit = btnSubmit;
    this.etInviteCode = etInviteCode;
    this.ivFinish = ivFinish;
    this.ivImage = ivImage;
    this.ivContainer = ivContainer;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; attach is false so the inflated root,
    // not the parent, is returned.
    View root = inflater.inflate(R.layout.dialog_activity, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      EditText etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      // Field names here differ from several ids: finish, iv, iv_layout and layout map to
      // ivFinish, ivImage, ivContainer and layoutContent.
      id = R.id.finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_layout;
      RelativeLayout ivContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // RelativeLayout.
      return new DialogActivityBinding((RelativeLayout) rootView, btnSubmit, etInviteCode, ivFinish,
          ivImage, ivContainer, layoutContent);
    }
    // Reached only by a break, so id holds the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
