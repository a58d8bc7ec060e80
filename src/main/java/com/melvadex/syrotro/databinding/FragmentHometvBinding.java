/*
 * Binds the hometv layout: a LinearLayout root with a SmartRefreshLayout and a RecyclerView,
 * exposed through final fields. inflate builds the tree and passes the root to bind. bind checks
 * the refresh layout before the list and builds the binding only when both exist.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

public final class FragmentHometvBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView waterfallRecyclerview;

  private FragmentHometvBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView waterfallRecyclerview) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.waterfallRecyclerview = waterfallRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHometvBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hometv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHometvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here use underscores (refresh_layout, waterfall_recyclerview) while the fields are
      // camel-cased, so the layout must keep those underscore ids.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.waterfall_recyclerview;
      RecyclerView waterfallRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (waterfallRecyclerview == null) {
        break missingId;
      }

      return new FragmentHometvBinding((LinearLayout) rootView, refreshLayout,
          waterfallRecyclerview);
    }
    // Reached only by a break, so id holds the id whose lookup returned null; getResourceName
    // turns it into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
