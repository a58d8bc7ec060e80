/*
 * Keeps a FrameLayout root and a TextView field named tvDescription. Both references are final and
 * set by the private constructor, and getRoot returns the FrameLayout.
 */
package com.melvadex.syrotro.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PermissionDescriptionPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Callers can read or update this TextView without a findViewById call, since the reference is
   * held here.
   */
  @NonNull
  public final TextView tvDescription;

  private PermissionDescriptionPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
