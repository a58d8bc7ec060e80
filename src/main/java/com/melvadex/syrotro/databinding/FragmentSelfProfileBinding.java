/*
 * Wraps the inflated fragment_self_profile layout and keeps direct, typed references to its twelve
 * named child views, so callers do not have to look them up again. inflate creates the view tree
 * and hands its root to bind. bind looks up each child by resource ID in a fixed order and passes
 * them, with the root, to the private constructor only once all are found. A missing child stops
 * the search at that point and ends in a NullPointerException that names it, so a constructed
 * binding never holds a null field.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public final class FragmentSelfProfileBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the view it receives to CoordinatorLayout, so the
   * layout's outermost element must be one.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final DPCircleImage ivAvatar;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSelfBio;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes each child view only after checking
   * that its lookup returned non-null.
   */
  private FragmentSelfProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull DPCircleImage ivAvatar, @NonNull LinearLayout llUserInfo,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ImageView topBackground,
      @NonNull TextView tvIp, @NonNull TextView tvNickname, @NonNull TextView tvSelfBio,
      @NonNull LinearLayout userInfoContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.ivAvatar = ivAvatar;
    this.llUserInfo = llUserInfo;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.topBackground = topBackground;
    this.tvIp = tvIp;
    this.tvNickname = tvNickname;
    this.tvSelfBio = tvSelfBio;
    this.userInfoContainer = userInfoContainer;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root already typed as CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; with a non-null parent it still builds layout
    // params from it, and it returns the layout's own root instead of the parent, which is what
    // bind needs. Attaching is done by addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_self_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfProfileBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was not
    // found, which the code after the block reports.
    int id;
    // Labeled block: any break skips the return and falls through to the throw. Lookups run in the
    // listed order, so only the first missing view is reported; for example, if appBarLayout and
    // collapsingToolbar are found but ivAvatar is not, id equals R.id.ivAvatar when the break
    // happens and later views are never searched.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches below rootView and returns null when no view carries the ID;
      // the result is cast to the declared type, so a view of another class under this ID throws
      // ClassCastException rather than breaking out.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      DPCircleImage ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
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
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvSelfBio;
      TextView tvSelfBio = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfBio == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; if the inflated root is not itself a
      // CoordinatorLayout, the cast throws ClassCastException.
      return new FragmentSelfProfileBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, ivAvatar, llUserInfo, tabLayout, toolbar, topBackground, tvIp,
          tvNickname, tvSelfBio, userInfoContainer, viewPager);
    }
    // Reached only through a break. The full resource name, such as com.melvadex.syrotro:id/tvIp,
    // puts the missing view in the crash message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
