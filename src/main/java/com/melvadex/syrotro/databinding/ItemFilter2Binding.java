/*
 * Binds the item_filter2 layout, where the root TextView is also the label, so rootView and label
 * refer to one object; inflate makes the view and bind just casts it.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvadex.syrotro.R;

public final class ItemFilter2Binding implements ViewBinding {
    @NonNull
    public final TextView rootView;
  
    @NonNull
    public final TextView label;
  
    private ItemFilter2Binding(
        @NonNull TextView rootView,
        @NonNull TextView label
    ) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Passing true for attachToParent requires a non-null parent because the method itself calls
     * parent.addView.
     */
    @NonNull
    public static ItemFilter2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFilter2Binding bind(@NonNull View rootView) {
        // Null input throws a NullPointerException naming rootView before the cast; a non-TextView
        // root throws ClassCastException afterwards.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView rootView2 = (TextView) rootView;
        // The same TextView fills both fields, so any change made through label appears on the
        // root.
        return new ItemFilter2Binding((TextView) rootView, rootView2);
    }

}
