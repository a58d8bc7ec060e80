/*
 * Holds the references for a toolbar layout: a Toolbar root, which getRoot returns, and a second
 * Toolbar field set from the constructor's second argument.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class VevodLayoutToolbarBinding implements ViewBinding {
  public final Toolbar rootView;

  public final Toolbar rootToolbar;

  private VevodLayoutToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar rootToolbar) {
    this.rootView = rootView;
    this.rootToolbar = rootToolbar;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
