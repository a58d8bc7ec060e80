/*
 * Holds a single TextView that is the whole item; getRoot returns it unchanged, and the private
 * constructor is the only place the field is set.
 */
package com.melvadex.syrotro.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHistoryClearAllBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  private ItemHistoryClearAllBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
