/*
 * Binds a history drawer: bind finds an empty-history LinearLayout, a SmartRefreshLayout and a
 * RecyclerView under a ConstraintLayout root and stores them in one holder. The three lookups run
 * in that order and stop at the first missing ID, whose resource name goes into a
 * NullPointerException.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

public final class LayoutAiHistoryDrawerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llEmptyHistory;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvHistory;

  private LayoutAiHistoryDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llEmptyHistory, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvHistory) {
    this.rootView = rootView;
    this.llEmptyHistory = llEmptyHistory;
    this.refreshLayout = refreshLayout;
    this.rvHistory = rvHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutAiHistoryDrawerBinding bind(View rootView) {
    int id;
    // Each search covers all descendants of the root, so rvHistory is found even when nested
    // inside refreshLayout; a view of the wrong class under one of these IDs throws
    // ClassCastException on assignment rather than the missing-view error.
    missingId: {
      id = R.id.llEmptyHistory;
      LinearLayout llEmptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyHistory == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is always
      // reported before a wrong root type.
      return new LayoutAiHistoryDrawerBinding((ConstraintLayout) rootView, llEmptyHistory,
          refreshLayout, rvHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
