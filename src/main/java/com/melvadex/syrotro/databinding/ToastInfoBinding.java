/*
 * Holds a LinearLayout root and a TextView named tvInfo, both assigned once by the private
 * constructor; getRoot returns the LinearLayout.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToastInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * It is kept as a direct reference so the text can be set without a lookup.
   */
  @NonNull
  public final TextView tvInfo;

  private ToastInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
