/*
 * Gives typed access to the KOL profile layout: a CoordinatorLayout root with an AppBarLayout, a
 * collapsing toolbar, an avatar image, frames, linear layouts, several TextViews, a TabLayout and
 * a ViewPager2. inflate creates the tree and hands its root to bind. bind resolves eighteen
 * children one by one in a fixed order and constructs the binding only after every lookup has
 * returned a view. A single missing child aborts the whole bind with a NullPointerException, so
 * callers never receive a binding with a null field.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melvadex.syrotro.R;

public final class FragmentKolProfileBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * btnFollow is typed as a FrameLayout, not a Button, and tvFollow is a separate TextView field.
   */
  @NonNull
  public final FrameLayout btnFollow;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * DPCircleImage comes from an external SDK, so the layout must declare that class under ivAvatar
   * for the typed lookup in bind to match.
   */
  @NonNull
  public final DPCircleImage ivAvatar;

  @NonNull
  public final LinearLayout llKolInfo;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout topBackground;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFollowingCount;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; bind is its only caller and passes the eighteen children in field-declaration order
   * after checking each is non-null.
   */
  private FragmentKolProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout btnFollow,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull DPCircleImage ivAvatar,
      @NonNull LinearLayout llKolInfo, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull FrameLayout topBackground, @NonNull ImageView topBg, @NonNull TextView tvDesc,
      @NonNull TextView tvFansCount, @NonNull TextView tvFollow, @NonNull TextView tvFollowingCount,
      @NonNull TextView tvIp, @NonNull TextView tvLikeCount, @NonNull TextView tvNickname,
      @NonNull LinearLayout userInfoLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnFollow = btnFollow;
    this.collapsingToolbar = collapsingToolbar;
    this.ivAvatar = ivAvatar;
    this.llKolInfo = llKolInfo;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.topBackground = topBackground;
    this.topBg = topBg;
    this.tvDesc = tvDesc;
    this.tvFansCount = tvFansCount;
    this.tvFollow = tvFollow;
    this.tvFollowingCount = tvFollowingCount;
    this.tvIp = tvIp;
    this.tvLikeCount = tvLikeCount;
    this.tvNickname = tvNickname;
    this.userInfoLayout = userInfoLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKolProfileBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Same inflate-then-attach pattern as the other bindings: parent lends its layout params
    // during inflation, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_kol_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKolProfileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null, so the reported id is the
    // earliest missing one. If both toolbar and tvNickname were absent, the message names only
    // toolbar; tvNickname would surface on the next failed bind.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnFollow;
      FrameLayout btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // The generic findChildViewById result is assigned to DPCircleImage, so a view of another
      // class under ivAvatar raises ClassCastException here rather than the missing-id error.
      DPCircleImage ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llKolInfo;
      LinearLayout llKolInfo = ViewBindings.findChildViewById(rootView, id);
      if (llKolInfo == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBackground;
      FrameLayout topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.topBg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvFansCount;
      TextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvFollowingCount;
      TextView tvFollowingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowingCount == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.userInfoLayout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast requires a CoordinatorLayout and runs only after all eighteen children were
      // found.
      return new FragmentKolProfileBinding((CoordinatorLayout) rootView, appBarLayout, btnFollow,
          collapsingToolbar, ivAvatar, llKolInfo, tabLayout, toolbar, topBackground, topBg, tvDesc,
          tvFansCount, tvFollow, tvFollowingCount, tvIp, tvLikeCount, tvNickname, userInfoLayout,
          viewPager);
    }
    // id still holds the value set just before the failing lookup, so getResourceName yields that
    // view's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
