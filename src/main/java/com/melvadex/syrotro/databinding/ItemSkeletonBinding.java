/*
 * Pairs a CardView root with one plain View named skeletonView; the private constructor stores
 * both without any lookup or check, and getRoot returns the root it was given.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemSkeletonBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final View skeletonView;

  private ItemSkeletonBinding(@NonNull CardView rootView, @NonNull View skeletonView) {
    this.rootView = rootView;
    this.skeletonView = skeletonView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
