/*
 * Holds a LinearLayout root and the count hint text view inside it; the private constructor only
 * stores both, and getRoot returns the layout.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemUploadedCountHintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countHint;

  private ItemUploadedCountHintBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countHint) {
    this.rootView = rootView;
    this.countHint = countHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
