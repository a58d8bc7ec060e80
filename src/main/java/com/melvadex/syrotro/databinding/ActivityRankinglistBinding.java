/*
 * Gives typed access to the views of the activity_rankinglist layout: a title bar, three filter
 * lists, a main list and a swipe-to-refresh container. Both inflate overloads end in bind, which
 * looks up each child by id in field order and builds the holder, or throws naming the first id it
 * could not find. The root is bound as a LinearLayoutCompat.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityRankinglistBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar finish;

  /**
   * rvFilter1, rvFilter2 and rvFilter3 are three separate RecyclerViews under ids rv_filter1 to
   * rv_filter3; the main list is rvLayout.
   */
  @NonNull
  public final RecyclerView rvFilter1;

  @NonNull
  public final RecyclerView rvFilter2;

  @NonNull
  public final RecyclerView rvFilter3;

  @NonNull
  public final RecyclerView rvLayout;

  /**
   * Found under id swipeRefresh; it is looked up as its own descendant, separate from the lists.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, after all six lookups succeed, so each field holds a view.
   */
  private ActivityRankinglistBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBar finish, @NonNull RecyclerView rvFilter1, @NonNull RecyclerView rvFilter2,
      @NonNull RecyclerView rvFilter3, @NonNull RecyclerView rvLayout,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.finish = finish;
    this.rvFilter1 = rvFilter1;
    this.rvFilter2 = rvFilter2;
    this.rvFilter3 = rvFilter3;
    this.rvLayout = rvLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankinglistBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; a true attachToParent with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.activity_rankinglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankinglistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each null lookup leaves this block early, with id still holding the missing view's id for
    // the message below.
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.rv_filter1;
      RecyclerView rvFilter1 = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter1 == null) {
        break missingId;
      }

      id = R.id.rv_filter2;
      RecyclerView rvFilter2 = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter2 == null) {
        break missingId;
      }

      id = R.id.rv_filter3;
      RecyclerView rvFilter3 = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter3 == null) {
        break missingId;
      }

      // Checked after the three filter lists, so if rv_filter2 and rv_layout are both missing,
      // only rv_filter2 is reported.
      id = R.id.rv_layout;
      RecyclerView rvLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
      return new ActivityRankinglistBinding((LinearLayoutCompat) rootView, finish, rvFilter1,
          rvFilter2, rvFilter3, rvLayout, swipeRefresh);
    }
    // With rv_filter3 missing, the message ends with a name of the form package:id/rv_filter3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
