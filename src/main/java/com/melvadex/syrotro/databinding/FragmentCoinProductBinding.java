/*
 * Binds the fragment_coin_product layout to seventeen typed child fields plus its
 * CoordinatorLayout root: an app bar, header and search views, several images, a tab strip, text
 * views and a ViewPager2. inflate builds the tree and hands its root to bind, which looks up each
 * child by id in a fixed order and throws NullPointerException naming the first missing one. The
 * fields are named apart from their layout ids, so the mapping from id to field is set only in
 * bind.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melvadex.syrotro.R;

public final class FragmentCoinProductBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Bound from app_bar_layout, the first id bind checks.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Bound from cl_header; a view of another type under that id makes the assignment in bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final RelativeLayout header;

  /**
   * Bound from cl_search; searchInput comes from et_search and searchFrame from fl_search.
   */
  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final FrameLayout searchFrame;

  /**
   * Bound from iv_back; orderIcon below comes from iv_order.
   */
  @NonNull
  public final AppCompatImageView backButton;

  /**
   * coinIcon comes from iv_coin_icon and coinImage from iv_coin_image3.
   */
  @NonNull
  public final AppCompatImageView coinIcon;

  @NonNull
  public final AppCompatImageView coinImage;

  @NonNull
  public final AppCompatImageView orderIcon;

  /**
   * Bound from iv_product1.
   */
  @NonNull
  public final AppCompatImageView productImage;

  /**
   * Bound by a lookup of the layout id, unlike the root, which bind casts.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Bound from tab_layout; bind looks it up and viewPager separately and does not link the two.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * searchButton, subtitle and title are text views bound from tv_search_btn, tv_subtitle and
   * tv_title.
   */
  @NonNull
  public final AppCompatTextView searchButton;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Bound from view_header_bg; viewPager below comes from viewpager.
   */
  @NonNull
  public final RelativeLayout headerBackground;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes in each view after checking it for
   * null.
   */
  private FragmentCoinProductBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBar, @NonNull final RelativeLayout header,
      @NonNull final ConstraintLayout searchContainer, @NonNull final AppCompatEditText searchInput,
      @NonNull final FrameLayout searchFrame, @NonNull final AppCompatImageView backButton,
      @NonNull final AppCompatImageView coinIcon, @NonNull final AppCompatImageView coinImage,
      @NonNull final AppCompatImageView orderIcon, @NonNull final AppCompatImageView productImage,
      @NonNull final LinearLayout contentLayout, @NonNull final TabLayout tabLayout,
      @NonNull final AppCompatTextView searchButton, @NonNull final AppCompatTextView subtitle,
      @NonNull final AppCompatTextView title, @NonNull final RelativeLayout headerBackground,
      @NonNull final ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.header = header;
    this.searchContainer = searchContainer;
    this.searchInput = searchInput;
    this.searchFrame = searchFrame;
    this.backButton = backButton;
    this.coinIcon = coinIcon;
    this.coinImage = coinImage;
    this.orderIcon = orderIcon;
    this.productImage = productImage;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.searchButton = searchButton;
    this.subtitle = subtitle;
    this.title = title;
    this.headerBackground = headerBackground;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the inflated root as a CoordinatorLayout, the same object bind received.
    return rootView;
  }

  @NonNull
  public static FragmentCoinProductBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true, which
    // then needs a non-null parent, or addView throws NullPointerException.
    final View root = inflater.inflate(R.layout.fragment_coin_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoinProductBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id the error names: with both et_search and tv_title missing,
      // the break at et_search leaves id there and the message names et_search.
      id = R.id.app_bar_layout;
      final AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cl_header;
      final RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.cl_search;
      final ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.et_search;
      final AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.fl_search;
      final FrameLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchFrame == null) {
        break missingId;
      }

      id = R.id.iv_back;
      final AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_coin_icon;
      final AppCompatImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.iv_coin_image3;
      final AppCompatImageView coinImage = ViewBindings.findChildViewById(rootView, id);
      if (coinImage == null) {
        break missingId;
      }

      id = R.id.iv_order;
      final AppCompatImageView orderIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderIcon == null) {
        break missingId;
      }

      id = R.id.iv_product1;
      final AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.layout;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      final TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_search_btn;
      final AppCompatTextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      final AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      final AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_header_bg;
      final RelativeLayout headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      // viewpager is the last lookup, so it is named only when every earlier child was found.
      id = R.id.viewpager;
      final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes last, so a wrong root type shows up only when all
      // seventeen children exist.
      return new FragmentCoinProductBinding((CoordinatorLayout) rootView, appBar, header,
          searchContainer, searchInput, searchFrame, backButton, coinIcon, coinImage, orderIcon,
          productImage, contentLayout, tabLayout, searchButton, subtitle, title, headerBackground,
          viewPager);
    }
    // The message uses the full resource name, e.g. "com.melvadex.syrotro:id/viewpager" when
    // viewpager is the missing view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
