/*
 * Pairs a RelativeLayout root with one TextView named reasonText; the private constructor stores
 * both as given, with no lookup or null check, and getRoot returns the stored root.
 */
package com.melvadex.syrotro.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemReasonSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView reasonText;

  private ItemReasonSelectBinding(@NonNull RelativeLayout rootView, @NonNull TextView reasonText) {
    this.rootView = rootView;
    this.reasonText = reasonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
