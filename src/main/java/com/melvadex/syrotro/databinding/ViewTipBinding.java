/*
 * Binds a layout whose root is an AppCompatTextView. getRoot returns that view, and tipPrimary
 * holds the second constructor argument, which has the same type.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ViewTipBinding implements ViewBinding {
  public final AppCompatTextView rootView;

  public final AppCompatTextView tipPrimary;

  private ViewTipBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tipPrimary) {
    this.rootView = rootView;
    this.tipPrimary = tipPrimary;
  }

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
