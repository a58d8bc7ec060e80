/*
 * Holds only the root LinearLayoutCompat of its layout and returns it from getRoot, so the binding
 * has no child view fields to look up or validate.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomevideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  private FragmentHomevideoBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
