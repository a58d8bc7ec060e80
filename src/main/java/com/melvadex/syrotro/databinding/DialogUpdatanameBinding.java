/*
 * Holds the views of the dialog_updataname layout: a LinearLayout root with a confirm Button, a
 * content text and a title. Both inflate overloads end in bind, which fetches the three children
 * by id. It either returns a complete binding or throws, naming the first child it could not find.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogUpdatanameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only by bind, after all three lookups succeed.
   */
  private DialogUpdatanameBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static DialogUpdatanameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result stands alone until the caller adds getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatanameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterward keeps a single path into bind. A true flag
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_updataname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatanameBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The break leaves id at the failing lookup. A tree missing tv_content stops at the second
    // check, so tv_title is not searched and the message names tv_content.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new DialogUpdatanameBinding((LinearLayout) rootView, btnConfirm, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
