/*
 * Holds a TextView root and a second TextView reference named keyword, both supplied through the
 * private constructor. getRoot returns the root field.
 */
package com.melvadex.syrotro.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemKeywordBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView keyword;

  private ItemKeywordBinding(@NonNull TextView rootView, @NonNull TextView keyword) {
    this.rootView = rootView;
    this.keyword = keyword;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
