/*
 * Stores a root View and a View named accentStripe, both typed only as View. The private
 * constructor sets them, and getRoot returns the root.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SkeletonItemFilterBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * It is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View accentStripe;

  private SkeletonItemFilterBinding(@NonNull View rootView, @NonNull View accentStripe) {
    this.rootView = rootView;
    this.accentStripe = accentStripe;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
