/*
 * Holds a ConstraintLayout root and one AppCompatTextView, both set once by the private
 * constructor, and returns the root through getRoot to meet the ViewBinding contract.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EmptyViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView emptyText;

    private EmptyViewBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatTextView emptyText) {
        this.rootLayout = rootView;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
