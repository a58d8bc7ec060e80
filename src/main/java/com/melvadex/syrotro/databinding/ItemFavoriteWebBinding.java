/*
 * Binds the item_favorite_web layout: inflate creates the tree, and bind finds the checkbox, edit
 * and icon images plus the title and URL text views by id. bind throws on the first id that is not
 * found, naming it, so a holder is only built when all five exist. The views and the LinearLayout
 * root then sit in final fields for the caller to fill.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemFavoriteWebBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
  
    @NonNull
    public final ImageView checkbox;
  
    @NonNull
    public final ImageView editIcon;
  
    @NonNull
    public final ImageView icon;
  
    @NonNull
    public final TextView titleText;
  
    @NonNull
    public final TextView urlText;
  
    private ItemFavoriteWebBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView checkbox,
        @NonNull ImageView editIcon,
        @NonNull ImageView icon,
        @NonNull TextView titleText,
        @NonNull TextView urlText
    ) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.editIcon = editIcon;
        this.icon = icon;
        this.titleText = titleText;
        this.urlText = urlText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation passes false to attach, so parent supplies only layout parameters; when
     * attachToParent is true the method adds the view itself and requires a non-null parent.
     */
    @NonNull
    public static ItemFavoriteWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_favorite_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order is ivCheckbox, ivEdit, ivIcon, tvTitle, tvUrl; with ivEdit and tvUrl both absent the
     * error names ivEdit alone.
     */
    @NonNull
    public static ItemFavoriteWebBinding bind(@NonNull View rootView) {
    
        // ivCheckbox
          ImageView  checkbox = ViewBindings.findChildViewById(rootView, R.id.ivCheckbox);
        if (checkbox== null) {
          // The appended resource name identifies the id that was not found.
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivCheckbox)));
        }
    
        // ivEdit
          ImageView  editIcon = ViewBindings.findChildViewById(rootView, R.id.ivEdit);
        if (editIcon== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivEdit)));
        }
    
        // ivIcon
          ImageView  icon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
        if (icon== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivIcon)));
        }
    
        // tvTitle
          TextView  titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (titleText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
    
        // tvUrl
          TextView  urlText = ViewBindings.findChildViewById(rootView, R.id.tvUrl);
        if (urlText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvUrl)));
        }
    
        // Casting the root comes after every lookup, so a non-LinearLayout root fails with
        // ClassCastException here and not before.
        return new ItemFavoriteWebBinding( (LinearLayout) rootView, checkbox, editIcon, icon, titleText, urlText);
    }

}
