/*
 * Holds a tab label whose root is itself a TextView; the constructor takes rootView and tabLabel
 * as separate arguments, and getRoot returns rootView.
 */
package com.melvadex.syrotro.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTabCustomBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tabLabel;

  private ItemTabCustomBinding(@NonNull TextView rootView, @NonNull TextView tabLabel) {
    this.rootView = rootView;
    this.tabLabel = tabLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
