/*
 * Holds the root FrameLayout of an ad list item together with an express container FrameLayout,
 * both fixed at construction; getRoot returns the root.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListitemAdExpressBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * It is assigned once by the private constructor and is final afterwards.
   */
  @NonNull
  public final FrameLayout expressContainer;

  private ListitemAdExpressBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout expressContainer) {
    this.rootView = rootView;
    this.expressContainer = expressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
