/*
 * Holds typed references to the twelve child views of the fragment_tv layout: a
 * SmartRefreshLayout, a ClassicsFooter, a NestedScrollView, five LinearLayouts and four
 * RecyclerViews. inflate produces the view tree and passes its root to bind. bind resolves each
 * child by ID, in the same order as the constructor parameters, and builds the binding only when
 * none is missing. The first absent child stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

public final class FragmentTvBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final LinearLayout layoutGuess;

  @NonNull
  public final LinearLayout layoutHot;

  @NonNull
  public final LinearLayout layoutLook;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A LinearLayout bound to R.id.refresh, separate from smartRefresh, which is bound to
   * R.id.smartRefresh.
   */
  @NonNull
  public final LinearLayout refresh;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final RecyclerView rvGuess;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Private; only bind calls it, after every child lookup has returned a non-null view.
   */
  private FragmentTvBinding(@NonNull LinearLayout rootView, @NonNull ClassicsFooter footer,
      @NonNull LinearLayout layoutGuess, @NonNull LinearLayout layoutHot,
      @NonNull LinearLayout layoutLook, @NonNull LinearLayout layoutRecommend,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout refresh,
      @NonNull RecyclerView rvFilter, @NonNull RecyclerView rvGuess, @NonNull RecyclerView rvHot,
      @NonNull RecyclerView rvRecommend, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.footer = footer;
    this.layoutGuess = layoutGuess;
    this.layoutHot = layoutHot;
    this.layoutLook = layoutLook;
    this.layoutRecommend = layoutRecommend;
    this.nestedScrollView = nestedScrollView;
    this.refresh = refresh;
    this.rvFilter = rvFilter;
    this.rvGuess = rvGuess;
    this.rvHot = rvHot;
    this.rvRecommend = rvRecommend;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added manually, so bind receives the layout root and not
    // the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, and id still holds the ID whose lookup failed.
    // For example, if footer through nestedScrollView are found but refresh is not, id is
    // R.id.refresh and none of the later lists are searched.
    missingId: {
      id = R.id.footer;
      // findChildViewById searches the descendants of rootView and yields null for an absent ID;
      // the result is cast to the declared type, so a view of the wrong class throws
      // ClassCastException instead.
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.layout_guess;
      LinearLayout layoutGuess = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuess == null) {
        break missingId;
      }

      id = R.id.layout_hot;
      LinearLayout layoutHot = ViewBindings.findChildViewById(rootView, id);
      if (layoutHot == null) {
        break missingId;
      }

      id = R.id.layout_look;
      LinearLayout layoutLook = ViewBindings.findChildViewById(rootView, id);
      if (layoutLook == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      LinearLayout layoutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.refresh;
      LinearLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.rv_guess;
      RecyclerView rvGuess = ViewBindings.findChildViewById(rootView, id);
      if (rvGuess == null) {
        break missingId;
      }

      id = R.id.rv_hot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rv_recommend;
      RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      // The resource IDs mix underscored and camel-case names; each lookup must match the layout's
      // spelling exactly, or it breaks out as missing.
      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the root must itself be a LinearLayout for this cast.
      return new FragmentTvBinding((LinearLayout) rootView, footer, layoutGuess, layoutHot,
          layoutLook, layoutRecommend, nestedScrollView, refresh, rvFilter, rvGuess, rvHot,
          rvRecommend, smartRefresh);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
