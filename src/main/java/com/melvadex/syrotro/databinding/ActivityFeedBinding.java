/*
 * Binds the activity_feed layout: a LinearLayout root holding a TitleBar and four row views. Each
 * row is wrapped in its own ItemTrsmdlsyionBinding. inflate builds the tree and passes it to bind.
 * bind finds each view in turn, builds a nested binding for each row, and then constructs this
 * object. The first missing id ends the lookups and is reported in the exception.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityFeedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The four item fields are nested bindings, not plain views; reach a row's views through them.
   */
  @NonNull
  public final ItemTrsmdlsyionBinding itemOther;

  @NonNull
  public final ItemTrsmdlsyionBinding itemSearch;

  @NonNull
  public final ItemTrsmdlsyionBinding itemSettings;

  @NonNull
  public final ItemTrsmdlsyionBinding itemWeb;

  private ActivityFeedBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull ItemTrsmdlsyionBinding itemOther, @NonNull ItemTrsmdlsyionBinding itemSearch,
      @NonNull ItemTrsmdlsyionBinding itemSettings, @NonNull ItemTrsmdlsyionBinding itemWeb) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.itemOther = itemOther;
    this.itemSearch = itemSearch;
    this.itemSettings = itemSettings;
    this.itemWeb = itemWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when asked, is done by addView
    // below, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.activity_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The titleBar field is read from R.id.finish, not from an id named titleBar, so the
      // TitleBar in the layout must carry that id.
      id = com.melvadex.syrotro.R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.item_other;
      View itemOther = ViewBindings.findChildViewById(rootView, id);
      if (itemOther == null) {
        break missingId;
      }
      // The row view is wrapped as soon as it is found and before the next id is tried. The nested
      // bindings are therefore built in the order other, search, settings, web.
      ItemTrsmdlsyionBinding binditemOther = ItemTrsmdlsyionBinding.bind(itemOther);

      id = com.melvadex.syrotro.R.id.item_search;
      View itemSearch = ViewBindings.findChildViewById(rootView, id);
      if (itemSearch == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binditemSearch = ItemTrsmdlsyionBinding.bind(itemSearch);

      id = com.melvadex.syrotro.R.id.item_settings;
      View itemSettings = ViewBindings.findChildViewById(rootView, id);
      if (itemSettings == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binditemSettings = ItemTrsmdlsyionBinding.bind(itemSettings);

      id = com.melvadex.syrotro.R.id.item_web;
      View itemWeb = ViewBindings.findChildViewById(rootView, id);
      if (itemWeb == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binditemWeb = ItemTrsmdlsyionBinding.bind(itemWeb);

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new ActivityFeedBinding((LinearLayout) rootView, titleBar, binditemOther,
          binditemSearch, binditemSettings, binditemWeb);
    }
    // Converts the id left in id by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
