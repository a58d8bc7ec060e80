/*
 * Keeps a LinearLayout root and a View named titleSkeleton, both final and set through the private
 * constructor; getRoot returns the LinearLayout.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SkeletonItemGuessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * As a plain View type, any view class can fill it, and callers that need more must cast.
   */
  @NonNull
  public final View titleSkeleton;

  private SkeletonItemGuessBinding(@NonNull LinearLayout rootView,
      @NonNull View titleSkeleton) {
    this.rootView = rootView;
    this.titleSkeleton = titleSkeleton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
