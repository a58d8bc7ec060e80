/*
 * Holds a FrameLayout root with an ImageView named thumbnail and a TextView named label; the
 * private constructor stores the three views as given and getRoot returns the root, with no lookup
 * or check of its own.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemProfileFavoriteVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView label;

  private ItemProfileFavoriteVideoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView thumbnail, @NonNull TextView label) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
