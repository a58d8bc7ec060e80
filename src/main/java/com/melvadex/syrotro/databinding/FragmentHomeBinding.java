/*
 * Binds the home layout: a RelativeLayout root with a CustomSearchBar, a CustomTabLayout and a
 * ViewPager2. bind resolves the three in order and fails fast with a NullPointerException naming
 * the first id it cannot find. inflate creates the views and delegates to bind.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.CustomSearchBar;
import com.melvadex.syrotro.view.CustomTabLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomSearchBar customSearchBar;

  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSearchBar customSearchBar, @NonNull CustomTabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.customSearchBar = customSearchBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customSearchBar;
      CustomSearchBar customSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (customSearchBar == null) {
        break missingId;
      }

      // The tabLayout field is found under the id tab, not tabLayout, so the layout must keep that
      // id for the binding to resolve.
      id = R.id.tab;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Likewise, viewPager is looked up by the id viewPage, and a missing match reports viewPage
      // in the exception message.
      id = R.id.viewPage;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new FragmentHomeBinding((RelativeLayout) rootView, customSearchBar, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
