/*
 * Keeps a FrameLayout root and a second FrameLayout named container. Both are final and passed in
 * through the private constructor, and getRoot returns the root FrameLayout.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VevodFullscreenVideoFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This is a separate field from rootView, though the constructor accepts the same FrameLayout
   * for both arguments.
   */
  @NonNull
  public final FrameLayout container;

  private VevodFullscreenVideoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
