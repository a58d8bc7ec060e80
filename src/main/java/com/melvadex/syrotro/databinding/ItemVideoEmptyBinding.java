/*
 * Wraps a single LinearLayout with no bound children, so getRoot, which returns that layout, is
 * the only handle it offers.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVideoEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private ItemVideoEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
