/*
 * Binds the fragment_drama layout to twenty typed child fields and its CoordinatorLayout root: an
 * app bar, layout containers, icons and labels, four RecyclerViews, a NestedScrollView, and a
 * SmartRefreshLayout with a ClassicsFooter. inflate builds the view tree and hands the root to
 * bind, which looks up every child by id in a fixed order, stops at the first one missing and
 * throws NullPointerException naming it. An instance is returned only when every child is found;
 * no partial binding exists.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

public final class FragmentDramaBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Bound from appBarLayout, the first id bind checks.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * A RelativeLayout from btn_custom, while btnLayout, btnMyDrama and btnWatchHistory are
   * LinearLayouts; a different view type under any of these ids makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnCustom;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final LinearLayout btnMyDrama;

  @NonNull
  public final LinearLayout btnWatchHistory;

  /**
   * ClassicsFooter bound from the footer id.
   */
  @NonNull
  public final ClassicsFooter footer;

  /**
   * Bound from history_bg; historyMoreFixed has the same name as its id.
   */
  @NonNull
  public final ImageView historyBg;

  @NonNull
  public final LinearLayout historyMoreFixed;

  /**
   * ivMyDramaIcon and ivWatchHistoryIcon are ImageViews from iv_my_drama_icon and
   * iv_watch_history_icon.
   */
  @NonNull
  public final ImageView ivMyDramaIcon;

  @NonNull
  public final ImageView ivWatchHistoryIcon;

  /**
   * Bound from nestedScrollView; like every other child it is looked up by id and not cast from
   * the root.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Four RecyclerViews from rv_all_tabs, rv_drama_history, rv_grid and rv_waterfall; bind sets no
   * adapter or layout manager on any of them.
   */
  @NonNull
  public final RecyclerView rvAllTabs;

  @NonNull
  public final RecyclerView rvDramaHistory;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final RecyclerView rvWaterfall;

  /**
   * Bound from smartRefresh; footer is a separate field, and bind does not connect the two.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Bound from the text id, a TextView like the three tv_ fields below it.
   */
  @NonNull
  public final TextView text;

  /**
   * tvMyDramaText, tvVertical and tvWatchHistoryText come from tv_my_drama_text, tv_vertical and
   * tv_watch_history_text.
   */
  @NonNull
  public final TextView tvMyDramaText;

  @NonNull
  public final TextView tvVertical;

  @NonNull
  public final TextView tvWatchHistoryText;

  /**
   * Private, so instances come only from bind, which passes in each view after checking it for
   * null.
   */
  private FragmentDramaBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBar, @NonNull final RelativeLayout btnCustom,
      @NonNull final LinearLayout btnLayout, @NonNull final LinearLayout btnMyDrama,
      @NonNull final LinearLayout btnWatchHistory, @NonNull final ClassicsFooter footer,
      @NonNull final ImageView historyBg, @NonNull final LinearLayout historyMoreFixed,
      @NonNull final ImageView ivMyDramaIcon, @NonNull final ImageView ivWatchHistoryIcon,
      @NonNull final NestedScrollView nestedScrollView, @NonNull final RecyclerView rvAllTabs,
      @NonNull final RecyclerView rvDramaHistory, @NonNull final RecyclerView rvGrid,
      @NonNull final RecyclerView rvWaterfall, @NonNull final SmartRefreshLayout smartRefresh,
      @NonNull final TextView text, @NonNull final TextView tvMyDramaText,
      @NonNull final TextView tvVertical, @NonNull final TextView tvWatchHistoryText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnCustom = btnCustom;
    this.btnLayout = btnLayout;
    this.btnMyDrama = btnMyDrama;
    this.btnWatchHistory = btnWatchHistory;
    this.footer = footer;
    this.historyBg = historyBg;
    this.historyMoreFixed = historyMoreFixed;
    this.ivMyDramaIcon = ivMyDramaIcon;
    this.ivWatchHistoryIcon = ivWatchHistoryIcon;
    this.nestedScrollView = nestedScrollView;
    this.rvAllTabs = rvAllTabs;
    this.rvDramaHistory = rvDramaHistory;
    this.rvGrid = rvGrid;
    this.rvWaterfall = rvWaterfall;
    this.smartRefresh = smartRefresh;
    this.text = text;
    this.tvMyDramaText = tvMyDramaText;
    this.tvVertical = tvVertical;
    this.tvWatchHistoryText = tvWatchHistoryText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same object bind received, typed as CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static FragmentDramaBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true; that
    // case needs a non-null parent, or addView throws NullPointerException.
    final View root = inflater.inflate(R.layout.fragment_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With btn_custom and footer both missing, id still holds btn_custom when the block is left,
      // so only that name reaches the message.
      id = R.id.appBarLayout;
      final AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_custom;
      final RelativeLayout btnCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnCustom == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      final LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_my_drama;
      final LinearLayout btnMyDrama = ViewBindings.findChildViewById(rootView, id);
      if (btnMyDrama == null) {
        break missingId;
      }

      id = R.id.btn_watch_history;
      final LinearLayout btnWatchHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchHistory == null) {
        break missingId;
      }

      id = R.id.footer;
      final ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.history_bg;
      final ImageView historyBg = ViewBindings.findChildViewById(rootView, id);
      if (historyBg == null) {
        break missingId;
      }

      id = R.id.historyMoreFixed;
      final LinearLayout historyMoreFixed = ViewBindings.findChildViewById(rootView, id);
      if (historyMoreFixed == null) {
        break missingId;
      }

      id = R.id.iv_my_drama_icon;
      final ImageView ivMyDramaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyDramaIcon == null) {
        break missingId;
      }

      id = R.id.iv_watch_history_icon;
      final ImageView ivWatchHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchHistoryIcon == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      final NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_all_tabs;
      final RecyclerView rvAllTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvAllTabs == null) {
        break missingId;
      }

      id = R.id.rv_drama_history;
      final RecyclerView rvDramaHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvDramaHistory == null) {
        break missingId;
      }

      id = R.id.rv_grid;
      final RecyclerView rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.rv_waterfall;
      final RecyclerView rvWaterfall = ViewBindings.findChildViewById(rootView, id);
      if (rvWaterfall == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      final SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.text;
      final TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_my_drama_text;
      final TextView tvMyDramaText = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDramaText == null) {
        break missingId;
      }

      id = R.id.tv_vertical;
      final TextView tvVertical = ViewBindings.findChildViewById(rootView, id);
      if (tvVertical == null) {
        break missingId;
      }

      id = R.id.tv_watch_history_text;
      // tv_watch_history_text is the last lookup; it is named only when every earlier child was
      // found.
      final TextView tvWatchHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchHistoryText == null) {
        break missingId;
      }

      // The CoordinatorLayout cast is the final step, so a wrong root type shows as
      // ClassCastException only after all twenty children are found.
      return new FragmentDramaBinding((CoordinatorLayout) rootView, appBar, btnCustom, btnLayout,
          btnMyDrama, btnWatchHistory, footer, historyBg, historyMoreFixed, ivMyDramaIcon,
          ivWatchHistoryIcon, nestedScrollView, rvAllTabs, rvDramaHistory, rvGrid, rvWaterfall,
          smartRefresh, text, tvMyDramaText, tvVertical, tvWatchHistoryText);
    }
    // The message carries the full resource name, e.g. "com.melvadex.syrotro:id/tv_vertical" when
    // only that view is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
