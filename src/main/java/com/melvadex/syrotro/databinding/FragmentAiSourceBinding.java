/*
 * Binds the close image and the rvSourceList list of the fragment_ai_source layout to typed
 * fields, with a ConstraintLayout root. inflate creates the tree and passes its root to bind,
 * which looks the two views up in order and throws NullPointerException naming the first one it
 * cannot find.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class FragmentAiSourceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView rvSourceList;

  private FragmentAiSourceBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView close, @NonNull final RecyclerView rvSourceList) {
    this.rootView = rootView;
    this.close = close;
    this.rvSourceList = rvSourceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiSourceBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToParent true, addView is called on parent, so parent must then be non-null.
    final View root = inflater.inflate(R.layout.fragment_ai_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiSourceBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // close is checked before rvSourceList, so if both are missing the message names close.
      id = R.id.close;
      final ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.rvSourceList;
      final RecyclerView rvSourceList = ViewBindings.findChildViewById(rootView, id);
      if (rvSourceList == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentAiSourceBinding((ConstraintLayout) rootView, close, rvSourceList);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
