/*
 * Binds a layout whose root LinearLayout is itself the report result container. bind checks the
 * root for null and reuses it for both fields, so no child lookup can fail.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutReportResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout reportResultLayout;

  private LayoutReportResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout reportResultLayout) {
    this.rootView = rootView;
    this.reportResultLayout = reportResultLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportResultBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView; a root that is not a LinearLayout fails here with
    // ClassCastException.
    LinearLayout reportResultLayout = (LinearLayout) rootView;

    return new LayoutReportResultBinding((LinearLayout) rootView, reportResultLayout);
  }
}
