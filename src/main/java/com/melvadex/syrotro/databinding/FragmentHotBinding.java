/*
 * Binds the hot layout, whose root is itself a NestedScrollView holding a RecyclerView of
 * categories. bind casts the root for both rootView and scrollView, so those two fields refer to
 * the same object. Only rvCategories is looked up by id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class FragmentHotBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView rvCategories;

  private FragmentHotBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView rvCategories) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.rvCategories = rvCategories;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The scroll view is the root rather than a child, so no lookup or null check is needed. The
      // cast fails with ClassCastException if the root is a different type.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      return new FragmentHotBinding((NestedScrollView) rootView, scrollView, rvCategories);
    }
    // rv_categories is the only id assigned before a break, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
