/*
 * Binds the item_favorite_news_video layout: inflate creates the tree and bind finds three images,
 * a FrameLayout select area and four text views by id. bind stops with a NullPointerException at
 * the first id not found, so it returns either a fully filled holder or nothing. The eight
 * children and the LinearLayout root are kept in final fields that callers use to show and toggle
 * the item. Because each lookup assigns to a typed variable, a view of the wrong type fails with
 * ClassCastException.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemFavoriteNewsVideoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
  
    @NonNull
    public final ImageView checkbox;
  
    @NonNull
    public final ImageView coverImage;
  
    @NonNull
    public final ImageView videoIcon;
  
    @NonNull
    public final FrameLayout selectArea;
  
    @NonNull
    public final TextView durationText;
  
    @NonNull
    public final TextView timeText;
  
    @NonNull
    public final TextView titleText;
  
    @NonNull
    public final TextView typeText;
  
    private ItemFavoriteNewsVideoBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView checkbox,
        @NonNull ImageView coverImage,
        @NonNull ImageView videoIcon,
        @NonNull FrameLayout selectArea,
        @NonNull TextView durationText,
        @NonNull TextView timeText,
        @NonNull TextView titleText,
        @NonNull TextView typeText
    ) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.coverImage = coverImage;
        this.videoIcon = videoIcon;
        this.selectArea = selectArea;
        this.durationText = durationText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.typeText = typeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated unattached so parent only sets layout parameters; attachToParent true
     * then adds it through parent.addView, which needs a non-null parent.
     */
    @NonNull
    public static ItemFavoriteNewsVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_favorite_news_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go ivCheckbox, ivCover, ivVideoIcon, selectArea, tvDuration, tvTime, tvTitle,
     * tvType; if for example both ivCover and tvType are absent, only ivCover is reported, because
     * the first miss throws.
     */
    @NonNull
    public static ItemFavoriteNewsVideoBinding bind(@NonNull View rootView) {
    
        // ivCheckbox
          ImageView  checkbox = ViewBindings.findChildViewById(rootView, R.id.ivCheckbox);
        if (checkbox== null) {
          // Each message ends with the full resource name from getResourceName, so the absent view
          // is named exactly.
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivCheckbox)));
        }
    
        // ivCover
          ImageView  coverImage = ViewBindings.findChildViewById(rootView, R.id.ivCover);
        if (coverImage== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivCover)));
        }
    
        // ivVideoIcon
          ImageView  videoIcon = ViewBindings.findChildViewById(rootView, R.id.ivVideoIcon);
        if (videoIcon== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivVideoIcon)));
        }
    
        // selectArea
          FrameLayout  selectArea = ViewBindings.findChildViewById(rootView, R.id.selectArea);
        if (selectArea== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.selectArea)));
        }
    
        // tvDuration
          TextView  durationText = ViewBindings.findChildViewById(rootView, R.id.tvDuration);
        if (durationText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDuration)));
        }
    
        // tvTime
          TextView  timeText = ViewBindings.findChildViewById(rootView, R.id.tvTime);
        if (timeText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTime)));
        }
    
        // tvTitle
          TextView  titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (titleText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }
    
        // tvType
          TextView  typeText = ViewBindings.findChildViewById(rootView, R.id.tvType);
        if (typeText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvType)));
        }
    
        // The root is cast last, so a root that is not a LinearLayout is detected only after all
        // eight children were found.
        return new ItemFavoriteNewsVideoBinding( (LinearLayout) rootView, checkbox, coverImage, videoIcon, selectArea, durationText, timeText, titleText, typeText);
    }

}
