/*
 * Binds R.layout.fragment_activate_tv to a holder of its LinearLayout root and three
 * RecyclerViews. inflate creates the tree and delegates to bind. bind looks the lists up in the
 * order rv, rv_filter, rv_tab, then either returns the filled holder or throws naming the first id
 * not found.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class FragmentActivateTvBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull public final RecyclerView rv;
    @NonNull public final RecyclerView rvFilter;
    @NonNull public final RecyclerView rvTab;

    private FragmentActivateTvBinding(
        @NonNull LinearLayout rootLayout,
        @NonNull RecyclerView rv,
        @NonNull RecyclerView rvFilter,
        @NonNull RecyclerView rvTab) {
        this.rootLayout = rootLayout;
        this.rv = rv;
        this.rvFilter = rvFilter;
        this.rvTab = rvTab;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentActivateTvBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, with parent only providing layout params. It is added
        // on the next line when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_activate_tv, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentActivateTvBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this block with id set to the id it tried, so the
        // exception below names that view. For example, with rv_filter missing, the message names
        // rv_filter and rv_tab is never searched.
        missingId: {
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) break missingId;
            id = R.id.rv_filter;
            RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
            if (rvFilter == null) break missingId;
            id = R.id.rv_tab;
            RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
            if (rvTab == null) break missingId;
            // All three lists share one type, so the argument order here must match the
            // constructor's rv, rvFilter, rvTab. The root cast throws ClassCastException if the
            // top element is not a LinearLayout.
            return new FragmentActivateTvBinding((LinearLayout) rootView, rv, rvFilter, rvTab);
        }
        String missingResourceId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }
}
