/*
 * Holds the LinearLayout root of a download-action item along with its image and text children, so
 * callers reach those views through fields instead of searching the tree each time.
 */
package com.melvadex.syrotro.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDownloadActionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
  
    public final ImageView image;
  
    public final TextView text;
  
    /**
     * Private, so only code inside this class can create an instance; the three views are stored
     * exactly as passed.
     */
    private ItemDownloadActionBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView image,
        @NonNull TextView text
    ) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
