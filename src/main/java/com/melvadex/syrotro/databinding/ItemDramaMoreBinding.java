/*
 * Pairs a "more" item's LinearLayout root with its single text view, and getRoot returns that
 * stored root.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDramaMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
  
    @NonNull
    public final TextView moreText;
  
    /**
     * Callable only inside this class; both views are kept as given.
     */
    private ItemDramaMoreBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView moreText
    ) {
        this.rootView = rootView;
        this.moreText = moreText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
