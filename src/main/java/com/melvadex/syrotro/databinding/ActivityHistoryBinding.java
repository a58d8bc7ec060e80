/*
 * Holds typed references to a list screen with a refreshable RecyclerView, a tab row, a title bar
 * and a row of text actions, all under a RelativeLayout root. inflate builds the layout and hands
 * its root to bind. bind resolves eleven children in a fixed order and returns an instance only if
 * none is missing; otherwise it throws, naming the first missing ID. Every field is therefore
 * non-null on a returned object.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The refresh footer, found under the ID footer. smartRefresh below is the refresh container,
   * found under smartRefresh.
   */
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final RecyclerView historyRecyclerView;

  /**
   * Found under the layout ID layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Found under the layout ID tab.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCancelFavor;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * A TextView, found under the layout ID visibilitylayout.
   */
  @NonNull
  public final TextView visibilitylayout;

  /**
   * Found under the layout ID finish. It is declared last among the fields but is the first
   * constructor argument and the first lookup in bind.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * The parameter order matches bind's lookup order, not the field order, so an edit to either
   * must keep the call in bind in line with it.
   */
  private ActivityHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TitleBar titleBar,
      @NonNull ClassicsFooter footer, @NonNull RecyclerView historyRecyclerView,
      @NonNull LinearLayout contentLayout, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TabLayout tabLayout, @NonNull TextView tvCancelFavor, @NonNull TextView tvDelete,
      @NonNull TextView tvDone, @NonNull TextView tvSelectAll, @NonNull TextView visibilitylayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.footer = footer;
    this.historyRecyclerView = historyRecyclerView;
    this.contentLayout = contentLayout;
    this.smartRefresh = smartRefresh;
    this.tabLayout = tabLayout;
    this.tvCancelFavor = tvCancelFavor;
    this.tvDelete = tvDelete;
    this.tvDone = tvDone;
    this.tvSelectAll = tvSelectAll;
    this.visibilitylayout = visibilitylayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, which bind needs; attaching
    // is done by addView below.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // The lookup order fixes which ID is reported when several are missing: only the first
      // absent one in this sequence appears in the message.
      id = R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel_favor;
      TextView tvCancelFavor = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelFavor == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.visibilitylayout;
      TextView visibilitylayout = ViewBindings.findChildViewById(rootView, id);
      if (visibilitylayout == null) {
        break missingId;
      }

      // The layout's top element must be a RelativeLayout or the cast throws ClassCastException.
      // The arguments follow the constructor's order, with titleBar second.
      return new ActivityHistoryBinding((RelativeLayout) rootView, titleBar, footer,
          historyRecyclerView, contentLayout, smartRefresh, tabLayout, tvCancelFavor, tvDelete,
          tvDone, tvSelectAll, visibilitylayout);
    }
    // id holds the first ID whose lookup returned null. For example, if tv_delete and tv_done are
    // both absent, only tv_delete is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
