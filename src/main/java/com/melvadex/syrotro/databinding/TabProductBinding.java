/*
 * Pairs a ConstraintLayout root with an AppCompatTextView named tvProduct. Both are final and set
 * by the private constructor, and getRoot returns the ConstraintLayout.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TabProductBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The reference is final, so callers can update this text view repeatedly without searching the
   * hierarchy.
   */
  @NonNull
  public final AppCompatTextView tvProduct;

  private TabProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvProduct) {
    this.rootView = rootView;
    this.tvProduct = tvProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
