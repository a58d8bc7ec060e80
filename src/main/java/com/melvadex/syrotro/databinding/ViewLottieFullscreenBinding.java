/*
 * Holds the references for a full-screen animation layout: a FrameLayout root that getRoot
 * returns, a LottieAnimationView, and a second FrameLayout field, rootLayout. The private
 * constructor sets all three once.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewLottieFullscreenBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final LottieAnimationView lottieView;

  public final FrameLayout rootLayout;

  private ViewLottieFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieView, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.rootLayout = rootLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
