/*
 * Gives typed access to the views of R.layout.activity_drama_detail: a LinearLayout, two Buttons
 * and a FrameLayout under a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind. bind finds the four children in a fixed order and constructs the binding only when none is
 * null. On the first missing child it throws NullPointerException carrying that child's resource
 * name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityDramaDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blockView;

  @NonNull
  public final Button btnLeave;

  @NonNull
  public final Button btnUnlock;

  @NonNull
  public final FrameLayout flContainer;

  private ActivityDramaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout blockView, @NonNull Button btnLeave, @NonNull Button btnUnlock,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.blockView = blockView;
    this.btnLeave = btnLeave;
    this.btnUnlock = btnUnlock;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false here so the returned view is the layout root. When attachToParent
    // is true, the root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_drama_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramaDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    // The labeled block routes every failed lookup to the throw below, with id holding the id
    // whose lookup failed.
    missingId: {
      // The layout uses snake_case ids, such as block_view, btn_leave, btn_unlock and
      // fl_container, while the fields use camelCase. Renaming an id in the layout means changing
      // the matching R.id reference here.
      id = R.id.block_view;
      LinearLayout blockView = ViewBindings.findChildViewById(rootView, id);
      if (blockView == null) {
        break missingId;
      }

      id = R.id.btn_leave;
      Button btnLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      Button btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException after
      // all four lookups pass.
      return new ActivityDramaDetailBinding((ConstraintLayout) rootView, blockView, btnLeave,
          btnUnlock, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
