/*
 * Holds direct references to a ConstraintLayout row and the two text views inside it, a title and
 * a value, so callers can set them without repeated lookups.
 */
package com.melvadex.syrotro.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSpeedOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final TextView optionValue;

  private ItemSpeedOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView optionTitle, @NonNull TextView optionValue) {
    this.rootView = rootView;
    this.optionTitle = optionTitle;
    this.optionValue = optionValue;
  }

  /**
   * Returns the same layout handed to the private constructor; both text views sit inside it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
