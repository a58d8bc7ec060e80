/*
 * Holds a RelativeLayout root with an ImageView and a TextView as final fields. The fields are set
 * only by the private constructor, and getRoot returns the root already typed as RelativeLayout,
 * so callers need no cast.
 */
package com.melvadex.syrotro.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHistoryGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private ItemHistoryGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
