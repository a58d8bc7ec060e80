/*
 * Binds R.layout.fragment_address, whose ConstraintLayout root must contain a RecyclerView with id
 * recycler. inflate builds the tree, and bind wraps the root and the list together or throws when
 * the list is absent.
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

public final class FragmentAddressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull public final RecyclerView recycler;

    private FragmentAddressBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull RecyclerView recycler) {
        this.rootLayout = rootLayout;
        this.recycler = recycler;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created unattached and added by hand only when attachToParent is true, which
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_address, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAddressBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup the label still routes a null result past the return to the
        // exception, whose message then names R.id.recycler.
        missingId: {
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) break missingId;
            // The cast throws ClassCastException if the root is not a ConstraintLayout, after the
            // recycler has been found.
            return new FragmentAddressBinding((ConstraintLayout) rootView, recycler);
        }
        String missingResourceId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }
}
