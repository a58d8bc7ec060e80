/*
 * Binds a layout holding one message TextView under a ConstraintLayout root. inflate builds
 * R.layout.view_common_empty and adds it to parent only when asked. bind returns the binding or
 * throws if tvEmptyMessage cannot be found.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ViewCommonEmptyBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvEmptyMessage;

  private ViewCommonEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEmptyMessage) {
    this.rootView = rootView;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewCommonEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_common_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one child, the labeled block has two outcomes: tvEmptyMessage is found and the
   * binding is returned, or id still holds R.id.tvEmptyMessage for the error message below.
   */
  public static ViewCommonEmptyBinding bind(View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      return new ViewCommonEmptyBinding((ConstraintLayout) rootView, tvEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
