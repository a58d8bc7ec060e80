/*
 * Binds the views of the fragment_ai_search layout to typed final fields. inflate builds the view
 * tree and hands its root to bind, which looks up each required child by id and throws if one is
 * absent. The root must be a ConstraintLayout, and bind stores it in both rootView and layout, so
 * those two fields hold the same object.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.CustomSearchBar;

public final class FragmentAiSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomSearchBar customSearchBar;

  /**
   * Same object as rootView: bind casts the root into this field and does not look up a child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView rvChatMessages;

  private FragmentAiSearchBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final CustomSearchBar customSearchBar, @NonNull final ConstraintLayout layout,
      @NonNull final RecyclerView rvChatMessages) {
    this.rootView = rootView;
    this.customSearchBar = customSearchBar;
    this.layout = layout;
    this.rvChatMessages = rvChatMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind gets the layout root either way;
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    final View root = inflater.inflate(R.layout.fragment_ai_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiSearchBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.customSearchBar;
      final CustomSearchBar customSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (customSearchBar == null) {
        break missingId;
      }

      // The cast runs after the search bar lookup, so a root of another type with no
      // customSearchBar child throws the missing-view NullPointerException before any
      // ClassCastException.
      final ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.rvChatMessages;
      final RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      return new FragmentAiSearchBinding((ConstraintLayout) rootView, customSearchBar, layout,
          rvChatMessages);
    }
    // getResourceName gives the full name, e.g. "com.melvadex.syrotro:id/rvChatMessages", which the
    // message carries.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
