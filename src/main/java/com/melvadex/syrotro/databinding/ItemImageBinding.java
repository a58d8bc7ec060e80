/*
 * Binds the single required image view of a ConstraintLayout item, found under R.id.iv_image, to
 * the public image field. bind throws a NullPointerException naming that ID when the view is
 * absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  private ItemImageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    int id = R.id.iv_image;
    AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root means the view passed in must itself be a ConstraintLayout, or a
    // ClassCastException is thrown.
    return new ItemImageBinding((ConstraintLayout) rootView, image);
  }
}
