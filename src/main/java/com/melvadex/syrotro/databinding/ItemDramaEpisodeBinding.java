/*
 * Groups an episode item's ConstraintLayout root with its cover image and title text, giving fixed
 * references that stay the same for the life of the object.
 */
package com.melvadex.syrotro.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDramaEpisodeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
  
    @NonNull
    public final ImageView coverImage;
  
    @NonNull
    public final TextView titleText;
  
    /**
     * Private constructor: instances come only from inside this class, and the root plus both
     * children are fixed once assigned.
     */
    private ItemDramaEpisodeBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView coverImage,
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
