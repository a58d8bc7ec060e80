/*
 * Pairs a LinearLayout root with a TextView named tvPlaceholder. Both are final and supplied by
 * the private constructor, and getRoot returns the LinearLayout.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SkeletonItemDramaRankingGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The reference is held so its text or visibility can change without searching the hierarchy.
   */
  @NonNull
  public final TextView tvPlaceholder;

  private SkeletonItemDramaRankingGridBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPlaceholder) {
    this.rootView = rootView;
    this.tvPlaceholder = tvPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
