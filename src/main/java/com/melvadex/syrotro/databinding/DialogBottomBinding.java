/*
 * Gives typed access to the dialog_bottom layout: a bottom text view, a close icon, a content text
 * view and a title. inflate builds the tree, and bind checks the four ids in order. bind returns a
 * binding only when every one is found and otherwise throws with the missing id's name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogBottomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as TextView, not Button. Any click handling is attached by whoever holds the binding.
   */
  @NonNull
  public final TextView btnBottom;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogBottomBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBottom,
      @NonNull AppCompatImageView btnClose, @NonNull TextView tvContent,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.btnClose = btnClose;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root has no parent-derived LayoutParams until the caller places
   * it.
   */
  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because of false. Attaching is done by hand
    // afterwards, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run btn_bottom, btn_close, tv_content, tv_title. If btn_close and tv_title are both
    // missing, the message names btn_close.
    missingId: {
      id = R.id.btn_bottom;
      TextView btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
      return new DialogBottomBinding((ConstraintLayout) rootView, btnBottom, btnClose, tvContent,
          tvTitle);
    }
    // id is the last one assigned before the break, so the message always names the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
