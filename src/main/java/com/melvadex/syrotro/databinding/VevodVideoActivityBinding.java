/*
 * Holds three FrameLayout references for a layout: the root that getRoot returns, bottomContainer
 * and rootLayout. The private constructor sets each one once, and all of them are final.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VevodVideoActivityBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout bottomContainer;

  public final FrameLayout rootLayout;

  private VevodVideoActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.rootLayout = rootLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
