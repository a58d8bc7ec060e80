/*
 * Holds typed references to a ConstraintLayout root, its TitleBar and a FragmentContainerView,
 * with getRoot returning that root.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;

public final class ActivityCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes the title bar before the fragment container, the reverse of the field order, so
   * positional calls must follow this parameter list.
   */
  private ActivityCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBar titleBar, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
