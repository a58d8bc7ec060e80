/*
 * Binds the layout R.layout.activity_coin_product, whose one required child is a
 * FragmentContainerView. inflate passes the new root to bind, which finds that container or throws
 * a NullPointerException naming its id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityCoinProductBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Host view for a fragment; this binding only holds the reference and adds no fragment itself.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityCoinProductBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root comes back for binding; a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_coin_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Succeeds only when the container was found and the root is a FrameLayout.
      return new ActivityCoinProductBinding((FrameLayout) rootView, fragmentContainer);
    }
    // With one lookup, the name reported is always that of fragment_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
