/*
 * Binds the item_gm_info layout: inflate creates the tree and bind finds the copy icon and the
 * title and value text views by id. bind throws a NullPointerException naming the first absent id;
 * otherwise it keeps the three views and the ConstraintLayout root in final fields for the caller
 * to fill.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemGmInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
  
    @NonNull
    public final ImageView copyIcon;
  
    @NonNull
    public final TextView titleText;
  
    @NonNull
    public final TextView valueText;
  
    private ItemGmInfoBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView copyIcon,
        @NonNull TextView titleText,
        @NonNull TextView valueText
    ) {
        this.rootView = rootView;
        this.copyIcon = copyIcon;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation leaves the view unattached, with parent used only for layout parameters;
     * attachToParent true then calls parent.addView, so parent must not be null.
     */
    @NonNull
    public static ItemGmInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gm_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run ivCopy, tvTitle, tvValue and stop at the first miss, so a layout lacking tvTitle
     * and tvValue reports tvTitle only.
     */
    @NonNull
    public static ItemGmInfoBinding bind(@NonNull View rootView) {
    
        // ivCopy
          ImageView  copyIcon = ViewBindings.findChildViewById(rootView, R.id.ivCopy);
        if (copyIcon== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivCopy)));
        }
    
        // tvTitle
          TextView  titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (titleText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
    
        // tvValue
          TextView  valueText = ViewBindings.findChildViewById(rootView, R.id.tvValue);
        if (valueText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvValue)));
        }
    
        // The root must be a ConstraintLayout; another type throws ClassCastException here, after
        // all three children were found.
        return new ItemGmInfoBinding( (ConstraintLayout) rootView, copyIcon, titleText, valueText);
    }

}
