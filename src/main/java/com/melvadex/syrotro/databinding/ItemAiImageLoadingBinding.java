/*
 * Binds the item_ai_image_loading layout: an icon, a RoundImageView, and a loading image with
 * title and description text, all under a ConstraintLayout root. bind resolves the five children
 * by id in a fixed order and throws a NullPointerException naming the first one missing. Otherwise
 * it returns a holder whose fields never change after construction.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.RoundImageView;

public final class ItemAiImageLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconChi;

  @NonNull
  public final RoundImageView imageView;

  @NonNull
  public final TextView loadingDesc;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView loadingTitle;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  private ItemAiImageLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconChi,
      @NonNull RoundImageView imageView, @NonNull TextView loadingDesc,
      @NonNull ImageView loadingImage, @NonNull TextView loadingTitle,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.iconChi = iconChi;
    this.imageView = imageView;
    this.loadingDesc = loadingDesc;
    this.loadingImage = loadingImage;
    this.loadingTitle = loadingTitle;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step records its id before searching, so a break leaves id pointing at the absent view.
    // With loading_desc missing, icon_chi and image_view are found first and the error names
    // loading_desc.
    missingId: {
      id = R.id.icon_chi;
      ImageView iconChi = ViewBindings.findChildViewById(rootView, id);
      if (iconChi == null) {
        break missingId;
      }

      id = R.id.image_view;
      RoundImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_desc;
      TextView loadingDesc = ViewBindings.findChildViewById(rootView, id);
      if (loadingDesc == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_title;
      TextView loadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      // The layout field is the root itself, so it needs no lookup; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ItemAiImageLoadingBinding((ConstraintLayout) rootView, iconChi, imageView,
          loadingDesc, loadingImage, loadingTitle, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
