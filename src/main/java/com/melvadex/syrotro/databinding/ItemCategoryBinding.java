/*
 * Binds the item_category layout: a LinearLayout root containing an inner LinearLayout, a
 * RecyclerView of items and a category title. inflate creates the views and calls bind. bind
 * checks the three children in order and throws on the first one not found. The root is stored
 * twice, as rootView and as container.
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

import com.melvadex.syrotro.R;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final TextView categoryTitle;

  private ItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout layout, @NonNull RecyclerView items, @NonNull TextView categoryTitle) {
    this.rootView = rootView;
    this.container = container;
    this.layout = layout;
    this.items = items;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The cast comes before any lookup while id is still unassigned. This is allowed because no
      // break can happen before id is set. A root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.rv_items;
      // The RecyclerView is only located here; this binding sets neither its adapter nor its
      // layout manager.
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      return new ItemCategoryBinding(container, container, layout, items, categoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
