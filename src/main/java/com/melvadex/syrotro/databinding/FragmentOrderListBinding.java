/*
 * Binds the fragment_order_list layout, whose FrameLayout root holds an empty view, a RecyclerView
 * and a SwipeRefreshLayout. Callers use either inflate overload or call bind on an existing tree.
 * bind resolves the three children by id and throws with the id's resource name if one is absent,
 * so a returned binding never holds a null field.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.CommonEmptyView;

/**
 * Order list tab: pull-to-refresh list and the empty view.
 */
public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CommonEmptyView commonEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentOrderListBinding(@NonNull FrameLayout rootView,
      @NonNull CommonEmptyView commonEmptyView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.commonEmptyView = commonEmptyView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below rather than the inflater; parent still supplies layout
    // params when non-null.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    // attachToParent true with a null parent fails here, because addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.commonEmptyView;
      // The lookup's generic result is cast to CommonEmptyView on assignment, so a view of another
      // class under this id throws ClassCastException rather than reaching the null check.
      CommonEmptyView commonEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (commonEmptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast needs a FrameLayout root.
      return new FragmentOrderListBinding((FrameLayout) rootView, commonEmptyView, recyclerView,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
