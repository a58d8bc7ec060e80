/*
 * Holds typed references to a search screen layout: a search box with clear and search icons, a
 * result list, an empty-state container and a cancel label. inflate builds the layout and hands
 * its root to bind. bind finds the six children by ID in a fixed order. It returns an instance
 * only when all six are present, and otherwise throws, naming the first missing ID.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityHistorySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A LinearLayout, found under the ID emptyLayout.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * An EditText, so the typed field gives direct access to the input's text and listeners.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private; bind is the only caller and calls it only after all six lookups succeed.
   */
  private ActivityHistorySearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull EditText etSearch, @NonNull ImageView ivClear,
      @NonNull ImageView ivSearchIcon, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivSearchIcon = ivSearchIcon;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no parent layout params, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.activity_history_search, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistorySearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // Lookups run in this order, so if several IDs are missing, emptyLayout is reported before
      // etSearch and so on.
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivSearchIcon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new ActivityHistorySearchBinding((LinearLayout) rootView, emptyLayout, etSearch,
          ivClear, ivSearchIcon, recyclerView, tvCancel);
    }
    // id still holds the ID whose lookup failed; getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
