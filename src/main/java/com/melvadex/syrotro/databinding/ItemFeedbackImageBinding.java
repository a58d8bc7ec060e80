/*
 * Keeps the ConstraintLayout root of a feedback image item with its single RoundImageView,
 * returned through fixed fields and getRoot.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvadex.syrotro.common.component.RoundImageView;

public final class ItemFeedbackImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
  
    @NonNull
    public final RoundImageView image;
  
    /**
     * Private constructor; only this class creates instances, and both views are kept as passed.
     */
    private ItemFeedbackImageBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RoundImageView image
    ) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
