/*
 * Pairs a RelativeLayout root with a LinearLayout field named lyOthermethods. Both are final and
 * supplied through the private constructor, and getRoot returns the root.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoginOthersBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * It is non-null by annotation and assigned only in the private constructor.
   */
  @NonNull
  public final LinearLayout lyOthermethods;

  private LoginOthersBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout lyOthermethods) {
    this.rootView = rootView;
    this.lyOthermethods = lyOthermethods;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
