/*
 * Binds the item_drama_history layout: inflate builds the view tree and passes it to bind, which
 * finds the cover image and four text views by id and stops at the first one that is absent. The
 * found views and the LinearLayout root are then wrapped in one holder with final fields. Callers
 * read those fields instead of searching the tree again, and bind requires the root to be a
 * LinearLayout.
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

public final class ItemDramaHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
  
    @NonNull
    public final ImageView coverImage;
  
    @NonNull
    public final TextView allText;
  
    @NonNull
    public final TextView progressText;
  
    @NonNull
    public final TextView statusText;
  
    @NonNull
    public final TextView titleText;
  
    private ItemDramaHistoryBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView coverImage,
        @NonNull TextView allText,
        @NonNull TextView progressText,
        @NonNull TextView statusText,
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.allText = allText;
        this.progressText = progressText;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds
     * the view itself when attachToParent is true; passing true with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static ItemDramaHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_drama_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in a fixed order (iv_cover, tv_all, tv_progress, tv_status, tv_title) and throws
     * on the first one not found, so a layout lacking both tv_all and tv_title reports only
     * tv_all.
     */
    @NonNull
    public static ItemDramaHistoryBinding bind(@NonNull View rootView) {
    
        // iv_cover
          ImageView  coverImage = ViewBindings.findChildViewById(rootView, R.id.iv_cover);
        if (coverImage== null) {
          // The message ends with the full resource name of the id that was not found, which
          // pinpoints the view the layout needs.
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_cover)));
        }
    
        // tv_all
          TextView  allText = ViewBindings.findChildViewById(rootView, R.id.tv_all);
        if (allText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_all)));
        }
    
        // tv_progress
          TextView  progressText = ViewBindings.findChildViewById(rootView, R.id.tv_progress);
        if (progressText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_progress)));
        }
    
        // tv_status
          TextView  statusText = ViewBindings.findChildViewById(rootView, R.id.tv_status);
        if (statusText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_status)));
        }
    
        // tv_title
          TextView  titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        if (titleText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_title)));
        }
    
        // The cast runs only after all five lookups succeed, so a root that is not a LinearLayout
        // fails with ClassCastException at this point rather than earlier.
        return new ItemDramaHistoryBinding( (LinearLayout) rootView, coverImage, allText, progressText, statusText, titleText);
    }

}
