/*
 * Binds a title bar layout: a back ImageView, a title LinearLayout with two text lines, a
 * right-side layout and FrameLayout container, and a tv_energy TextView. inflate builds
 * R.layout.view_ai_title_bar and hands its root to bind. bind resolves seven children by id in
 * order and throws naming the first one it cannot find. The root must be a ConstraintLayout.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ViewAiTitleBarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivBack;

  public final LinearLayout llTitle;

  public final LinearLayout rightLayout;

  public final FrameLayout rightViewContainer;

  public final TextView tvEnergy;

  public final TextView tvTitleLine1;

  public final TextView tvTitleLine2;

  private ViewAiTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTitle, @NonNull LinearLayout rightLayout,
      @NonNull FrameLayout rightViewContainer, @NonNull TextView tvEnergy,
      @NonNull TextView tvTitleLine1, @NonNull TextView tvTitleLine2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.rightLayout = rightLayout;
    this.rightViewContainer = rightViewContainer;
    this.tvEnergy = tvEnergy;
    this.tvTitleLine1 = tvTitleLine1;
    this.tvTitleLine2 = tvTitleLine2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent lends layout params to the inflation but is not attached to; the root is added by
   * addView only when attachToParent is true, and bind then runs on that root.
   */
  public static ViewAiTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ai_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids mix naming styles: tv_energy is snake case while the rest match their camel-case field
   * names, so renaming an id in the layout means editing the matching R.id line here.
   */
  public static ViewAiTitleBarBinding bind(View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.rightViewContainer;
      FrameLayout rightViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_energy;
      TextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergy == null) {
        break missingId;
      }

      id = R.id.tvTitleLine1;
      TextView tvTitleLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLine1 == null) {
        break missingId;
      }

      id = R.id.tvTitleLine2;
      TextView tvTitleLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLine2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven views are found, so a root of
      // another type passes every lookup and then fails with ClassCastException.
      return new ViewAiTitleBarBinding((ConstraintLayout) rootView, ivBack, llTitle, rightLayout,
          rightViewContainer, tvEnergy, tvTitleLine1, tvTitleLine2);
    }
    // Turns the int id into its resource name, for example one ending in id/tvTitleLine2, so the
    // NullPointerException names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
