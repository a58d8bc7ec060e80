/*
 * Keeps the ConstraintLayout root of a section header with its count and title text views; getRoot
 * returns the same root object stored at construction.
 */
package com.melvadex.syrotro.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDownloadSectionHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
  
    @NonNull
    public final TextView countView;
  
    @NonNull
    public final TextView titleView;
  
    /**
     * Only this class can call it, and every argument is marked non-null and kept unchanged in the
     * public final fields.
     */
    private ItemDownloadSectionHeaderBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView countView,
        @NonNull TextView titleView
    ) {
        this.rootView = rootView;
        this.countView = countView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
