/*
 * Holds a FrameLayout root with an ImageView and a RoundImageView for a selected comment image.
 * The private constructor sets all three once, and getRoot returns the root.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melvadex.syrotro.common.component.RoundImageView;

public final class ItemCommentSelectedImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Typed as the app's RoundImageView, separate from the plain ImageView held in image.
   */
  @NonNull
  public final RoundImageView photo;

  private ItemCommentSelectedImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull RoundImageView photo) {
    this.rootView = rootView;
    this.image = image;
    this.photo = photo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
