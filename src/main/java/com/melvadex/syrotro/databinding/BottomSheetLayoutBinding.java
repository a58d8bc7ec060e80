/*
 * Inflates the bottom_sheet_layout layout and holds typed references to its LinearLayout root and
 * five child views. Either inflate overload passes the inflated view to bind, which looks up head,
 * iv, name, rv and translation in that order. It builds the binding only if all five are present
 * and otherwise throws a NullPointerException naming the first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class BottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout head;

  /**
   * Filled from the view with id iv; several fields here are named differently from the layout ids
   * they are read from.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ImageView ivTranslation;

  private BottomSheetLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout head,
      @NonNull ImageView icon, @NonNull TextView tvName, @NonNull RecyclerView rvList,
      @NonNull ImageView ivTranslation) {
    this.root = rootView;
    this.head = head;
    this.icon = icon;
    this.tvName = tvName;
    this.rvList = rvList;
    this.ivTranslation = ivTranslation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params; the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the inflated root, not the parent, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The RecyclerView is stored as rvList.
      id = R.id.rv;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.translation;
      ImageView ivTranslation = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslation == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // LinearLayout.
      return new BottomSheetLayoutBinding((LinearLayout) rootView, head, icon, tvName, rvList,
          ivTranslation);
    }
    // Only reached after a break, so id names the first view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
