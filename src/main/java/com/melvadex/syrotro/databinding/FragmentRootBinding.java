/*
 * Exposes the fragment_root layout's views as final fields: a ConstraintLayout root with a
 * ViewPager2, a TabLayout, a FrameLayout under main_tab, a TextView, a floating ImageView and an
 * overlay view. inflate builds the tree and calls bind. bind resolves six ids in order and builds
 * the instance only when every one is present; otherwise it throws with the first missing id's
 * name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melvadex.syrotro.R;

/**
 * Main screen: the page pager, the bottom bar with its tabs and fast-forward hint, the centre floating icon and the overlay.
 */
public final class FragmentRootBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerFloatingIcon;

  @NonNull
  public final TextView mainFastForwardText;

  @NonNull
  public final FrameLayout mainTab;

  @NonNull
  public final View overlay;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPage;

  private FragmentRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerFloatingIcon, @NonNull TextView mainFastForwardText,
      @NonNull FrameLayout mainTab, @NonNull View overlay, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.centerFloatingIcon = centerFloatingIcon;
    this.mainFastForwardText = mainFastForwardText;
    this.mainTab = mainTab;
    this.overlay = overlay;
    this.tabLayout = tabLayout;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done below instead, so the inflater uses parent only for layout
    // params.
    View root = inflater.inflate(R.layout.fragment_root, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.center_floating_icon;
      ImageView centerFloatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerFloatingIcon == null) {
        break missingId;
      }

      id = R.id.mainFastForwardText;
      TextView mainFastForwardText = ViewBindings.findChildViewById(rootView, id);
      if (mainFastForwardText == null) {
        break missingId;
      }

      id = R.id.main_tab;
      // main_tab and tab are distinct ids: main_tab is this FrameLayout, and tab is the TabLayout
      // looked up next.
      FrameLayout mainTab = ViewBindings.findChildViewById(rootView, id);
      if (mainTab == null) {
        break missingId;
      }

      id = R.id.overlay;
      // Stored as plain View, so any view class under overlay is accepted.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.tab;
      // The TabLayout is found under R.id.tab although its field is named tabLayout, so a search
      // of the layout should use tab.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root class throws ClassCastException at this
      // cast.
      return new FragmentRootBinding((ConstraintLayout) rootView, centerFloatingIcon,
          mainFastForwardText, mainTab, overlay, tabLayout, viewPage);
    }
    // For a tree lacking viewPage, the five earlier lookups succeed, id holds R.id.viewPage, and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
