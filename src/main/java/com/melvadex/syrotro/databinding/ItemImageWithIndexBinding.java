/*
 * Gives typed access to the views of the item_image_with_index layout. A FrameLayout root holds
 * two RoundImageView instances, a content ConstraintLayout and an error ConstraintLayout, a
 * LinearLayout, a loading image with its description, and an index text. inflate builds the tree
 * without attaching it, adds it to the parent only on request, and passes the root to bind. bind
 * resolves eight child IDs in a fixed order and either constructs the object with all of them or
 * throws, naming the first ID it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.RoundImageView;

public final class ItemImageWithIndexBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under R.id.image_view. It is separate from ivImage below, which comes from
   * R.id.iv_image, although both have the same RoundImageView type.
   */
  @NonNull
  public final RoundImageView imageView;

  @NonNull
  public final ConstraintLayout itemLayoutContent;

  @NonNull
  public final ConstraintLayout itemLayoutError;

  @NonNull
  public final RoundImageView ivImage;

  @NonNull
  public final LinearLayout llReEdit;

  @NonNull
  public final TextView loadingDesc;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView tvIndex;

  private ItemImageWithIndexBinding(@NonNull FrameLayout rootView,
      @NonNull RoundImageView imageView, @NonNull ConstraintLayout itemLayoutContent,
      @NonNull ConstraintLayout itemLayoutError, @NonNull RoundImageView ivImage,
      @NonNull LinearLayout llReEdit, @NonNull TextView loadingDesc,
      @NonNull ImageView loadingImage, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.itemLayoutContent = itemLayoutContent;
    this.itemLayoutError = itemLayoutError;
    this.ivImage = ivImage;
    this.llReEdit = llReEdit;
    this.loadingDesc = loadingDesc;
    this.loadingImage = loadingImage;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageWithIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the inflater from adding the view itself while still using parent
    // for layout params. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_image_with_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageWithIndexBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Lookups run in the order image_view, item_layout_content, item_layout_error, iv_image,
    // ll_re_edit, loading_desc, loading_image, tv_index. When two views are absent, the error
    // reports whichever comes first.
    missingId: {
      id = R.id.image_view;
      RoundImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.item_layout_content;
      ConstraintLayout itemLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutContent == null) {
        break missingId;
      }

      id = R.id.item_layout_error;
      ConstraintLayout itemLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutError == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_re_edit;
      LinearLayout llReEdit = ViewBindings.findChildViewById(rootView, id);
      if (llReEdit == null) {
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

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so passing any other root type ends in a
      // ClassCastException rather than the missing-view error.
      return new ItemImageWithIndexBinding((FrameLayout) rootView, imageView, itemLayoutContent,
          itemLayoutError, ivImage, llReEdit, loadingDesc, loadingImage, tvIndex);
    }
    // For example, if every view through ll_re_edit is found but loading_desc is not, id equals
    // R.id.loading_desc and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
