/*
 * Binds a header view whose ConstraintLayout root holds bitmap_logo. bind resolves that one child
 * and stores the root under two names, rootView and container.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiBitmapHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bitmapLogo;

  @NonNull
  public final ConstraintLayout container;

  private ItemAiBitmapHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bitmapLogo, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.bitmapLogo = bitmapLogo;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiBitmapHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block's break skips straight to building the error message from id.
    missingId: {
      id = R.id.bitmap_logo;
      ImageView bitmapLogo = ViewBindings.findChildViewById(rootView, id);
      if (bitmapLogo == null) {
        break missingId;
      }

      // The cast comes only after the logo lookup, so a missing logo is reported first. A root of
      // another class then throws ClassCastException here, and the same object is passed again as
      // rootView.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemAiBitmapHeaderBinding((ConstraintLayout) rootView, bitmapLogo, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
