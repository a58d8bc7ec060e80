/*
 * Gives typed access to the views of the activity_order_manage layout: a TabLayout, a
 * LinearLayout, an OrderTitleBar and a ViewPager2. Both inflate overloads end in bind, which finds
 * each child by id in a fixed order and builds the holder, or throws naming the first id that is
 * absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melvadex.syrotro.R;
import com.melvadex.syrotro.biz.order.OrderTitleBar;

public final class ActivityOrderManageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the TabLayout found under id tabLayout; not to be confused with the next field, which
   * differs only in letter case.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds a LinearLayout found under the separate id tablayout, all lower case.
   */
  @NonNull
  public final LinearLayout tablayout;

  /**
   * OrderTitleBar is an app view type, so the view under id toolbar must be one for this
   * assignment to hold.
   */
  @NonNull
  public final OrderTitleBar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityOrderManageBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout tablayout, @NonNull OrderTitleBar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tablayout = tablayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; attaching is done by hand, and a true flag
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_order_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing only the first in that order
    // is reported.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tablayout;
      LinearLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OrderTitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityOrderManageBinding((RelativeLayout) rootView, tabLayout, tablayout,
          toolbar, viewPager);
    }
    // If toolbar and viewPager are both absent, id is R.id.toolbar and the message ends with
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
