/*
 * Binds the fragment_bill_list layout to typed fields under a FrameLayout root: a RecyclerView, a
 * SmartRefreshLayout and an AppCompatTextView. inflate builds the tree and passes its root to
 * bind, which looks up each view by id and throws if one is absent. The field names differ from
 * the layout ids: rvBills fills bills, smartRefresh fills refreshLayout and tvEmpty fills
 * emptyText.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

public final class FragmentBillListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView bills;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView emptyText;

  private FragmentBillListBinding(@NonNull final FrameLayout rootView,
      @NonNull final RecyclerView bills, @NonNull final SmartRefreshLayout refreshLayout,
      @NonNull final AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.bills = bills;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true, which
    // then needs a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_bill_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillListBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run rvBills, smartRefresh, tvEmpty; if smartRefresh and tvEmpty are both absent,
      // id still holds smartRefresh when the block is left, so the message names it.
      id = R.id.rvBills;
      final RecyclerView bills = ViewBindings.findChildViewById(rootView, id);
      if (bills == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      final SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      final AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after all three
      // lookups have passed.
      return new FragmentBillListBinding((FrameLayout) rootView, bills, refreshLayout, emptyText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
