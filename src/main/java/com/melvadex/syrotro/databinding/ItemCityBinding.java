/*
 * Binds an existing city item view. bind looks up one AppCompatTextView, tv_city, below the
 * ConstraintLayout root and returns both, or throws a NullPointerException naming tv_city when it
 * is absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemCityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView city;

  private ItemCityBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView city) {
    this.rootView = rootView;
    this.city = city;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tv_city;
      AppCompatTextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      // Reached only when tv_city was found. The root itself is cast, so a root of another type
      // fails with ClassCastException rather than the missing-view error.
      return new ItemCityBinding((ConstraintLayout) rootView, city);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
