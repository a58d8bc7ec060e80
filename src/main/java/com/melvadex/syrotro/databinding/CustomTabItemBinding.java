/*
 * Holds a RelativeLayout root with one ImageView and one TextView as final fields. The private
 * constructor means instances can only be built from code inside this class.
 */
package com.melvadex.syrotro.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomTabItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private CustomTabItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the RelativeLayout passed in at construction.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
