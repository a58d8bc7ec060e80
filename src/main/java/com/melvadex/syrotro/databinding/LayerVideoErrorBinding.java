/*
 * Holds a FrameLayout root and the error text view inside it; nothing is looked up here, since the
 * constructor only stores the two references it is given and getRoot returns the frame.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayerVideoErrorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView errorText;

  private LayerVideoErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
