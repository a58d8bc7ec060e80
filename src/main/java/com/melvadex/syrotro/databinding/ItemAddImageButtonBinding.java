/*
 * Wraps a single LinearLayout as a ViewBinding; getRoot returns that same layout, and no child
 * views are referenced.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAddImageButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private ItemAddImageButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
