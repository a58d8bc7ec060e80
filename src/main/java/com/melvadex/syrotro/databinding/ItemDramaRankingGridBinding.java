/*
 * Binds the item_drama_ranking_grid layout: inflate creates the tree and hands it to bind, which
 * resolves two images, three text views and one plain View by id. The first id that cannot be
 * found aborts with a NullPointerException naming it, so no partly filled holder is ever returned.
 * On success every reference is stored in a final field next to the LinearLayout root, which bind
 * casts and therefore requires.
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

public final class ItemDramaRankingGridBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
  
    @NonNull
    public final ImageView coverImage;
  
    @NonNull
    public final ImageView rankingImage;
  
    @NonNull
    public final TextView hotTagText;
  
    @NonNull
    public final TextView subtitleText;
  
    @NonNull
    public final TextView titleText;
  
    @NonNull
    public final View spaceView;
  
    private ItemDramaRankingGridBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView coverImage,
        @NonNull ImageView rankingImage,
        @NonNull TextView hotTagText,
        @NonNull TextView subtitleText,
        @NonNull TextView titleText,
        @NonNull View spaceView
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.rankingImage = rankingImage;
        this.hotTagText = hotTagText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.spaceView = spaceView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches (third argument false); parent only provides layout parameters,
     * and the view is added by hand when attachToParent is true, which then needs a non-null
     * parent or addView throws.
     */
    @NonNull
    public static ItemDramaRankingGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_drama_ranking_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order iv_cover, iv_ranking, tv_hot_tag, tv_subtitle, tv_title,
     * view_space, and the first miss ends the method, so a later missing id is not reported until
     * the earlier one exists.
     */
    @NonNull
    public static ItemDramaRankingGridBinding bind(@NonNull View rootView) {
    
        // iv_cover
          ImageView  coverImage = ViewBindings.findChildViewById(rootView, R.id.iv_cover);
        if (coverImage== null) {
          // getResourceName turns the numeric id into its full resource name so the message says
          // which view is absent.
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_cover)));
        }
    
        // iv_ranking
          ImageView  rankingImage = ViewBindings.findChildViewById(rootView, R.id.iv_ranking);
        if (rankingImage== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_ranking)));
        }
    
        // tv_hot_tag
          TextView  hotTagText = ViewBindings.findChildViewById(rootView, R.id.tv_hot_tag);
        if (hotTagText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_hot_tag)));
        }
    
        // tv_subtitle
          TextView  subtitleText = ViewBindings.findChildViewById(rootView, R.id.tv_subtitle);
        if (subtitleText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_subtitle)));
        }
    
        // tv_title
          TextView  titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        if (titleText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_title)));
        }
    
        // view_space
          View  spaceView = ViewBindings.findChildViewById(rootView, R.id.view_space);
        if (spaceView== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_space)));
        }
    
        // Casting after the six lookups means a non-LinearLayout root is only detected once every
        // child has been found.
        return new ItemDramaRankingGridBinding( (LinearLayout) rootView, coverImage, rankingImage, hotTagText, subtitleText, titleText, spaceView);
    }

}
