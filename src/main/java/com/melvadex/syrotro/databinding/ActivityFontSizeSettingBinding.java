/*
 * Holds typed references to the views of the font size setting layout, so callers reach each child
 * without their own ID lookups. Callers get an instance from inflate, which builds the layout and
 * passes its root to bind, or from bind on a view that is already inflated. bind finds each
 * required child by ID and either returns an instance with every field set or throws, so no field
 * is ever null on a returned object.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.FontSizeSelector;

public final class ActivityFontSizeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontSizeSelector fontSizeSelector;

  /**
   * Found under the layout ID rvPreview, so a search for previewList in the layout will not find
   * it.
   */
  @NonNull
  public final RecyclerView previewList;

  /**
   * Found under the layout IDs tabDetailPage and tabListPage for this field and the next.
   */
  @NonNull
  public final TextView detailPageTab;

  @NonNull
  public final TextView listPageTab;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private so that instances only come from bind, which has already checked every view; the
   * constructor itself checks nothing.
   */
  private ActivityFontSizeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull FontSizeSelector fontSizeSelector, @NonNull RecyclerView previewList,
      @NonNull TextView detailPageTab, @NonNull TextView listPageTab,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.fontSizeSelector = fontSizeSelector;
    this.previewList = previewList;
    this.detailPageTab = detailPageTab;
    this.listPageTab = listPageTab;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSizeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSizeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets matching layout params. Attaching here
    // would make inflate return the parent instead of the layout root, so attaching is done by
    // addView below and bind always gets the root.
    View root = inflater.inflate(R.layout.activity_font_size_setting, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontSizeSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.fontSizeSelector;
      FontSizeSelector fontSizeSelector = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSelector == null) {
        break missingId;
      }

      id = R.id.rvPreview;
      RecyclerView previewList = ViewBindings.findChildViewById(rootView, id);
      if (previewList == null) {
        break missingId;
      }

      id = R.id.tabDetailPage;
      TextView detailPageTab = ViewBindings.findChildViewById(rootView, id);
      if (detailPageTab == null) {
        break missingId;
      }

      id = R.id.tabListPage;
      TextView listPageTab = ViewBindings.findChildViewById(rootView, id);
      if (listPageTab == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityFontSizeSettingBinding((LinearLayout) rootView, fontSizeSelector,
          previewList, detailPageTab, listPageTab, titleBar);
    }
    // Reached only through a break, with id still holding the first lookup that returned null. For
    // example, if rvPreview is absent, fontSizeSelector has already been found, and the message
    // names rvPreview in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
