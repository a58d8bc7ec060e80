/*
 * Binds an edit-style confirm dialog: a LinearLayout root with a title, an editable content field,
 * and cancel and confirm buttons. inflate inflates dialog_confirm_edit and passes the root to
 * bind. bind checks the four children inside a labeled block and breaks to one throw naming the
 * first missing id. The content view under tv_content is bound as an AppCompatEditText, so callers
 * can read typed input from it.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogConfirmEditBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnConfirm;

  /**
   * Typed AppCompatEditText despite the tv prefix, so the view with this id must be an edit text
   * in this layout.
   */
  @NonNull
  public final AppCompatEditText tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogConfirmEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnConfirm,
      @NonNull AppCompatEditText tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done below so bind receives the
    // root itself. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_confirm_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmEditBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed, so the throw after the block names that
    // exact view.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The same tv_content id is bound as a TextView in DialogConfirmBinding. Here the view under
      // it must be an AppCompatEditText, or the unchecked assignment throws ClassCastException.
      AppCompatEditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast assumes a LinearLayout root.
      return new DialogConfirmEditBinding((LinearLayout) rootView, btnCancel, btnConfirm, tvContent,
          tvTitle);
    }
    // Shared failure path for all four lookups. The label and this local both use the name
    // missingId without conflict.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
