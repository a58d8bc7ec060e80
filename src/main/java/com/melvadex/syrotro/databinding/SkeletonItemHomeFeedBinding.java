/*
 * Pairs a CardView root with a View named mockVideo. Both are set once in the private constructor,
 * and getRoot exposes the CardView.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class SkeletonItemHomeFeedBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * It is declared as View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View mockVideo;

  private SkeletonItemHomeFeedBinding(@NonNull CardView rootView, @NonNull View mockVideo) {
    this.rootView = rootView;
    this.mockVideo = mockVideo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
