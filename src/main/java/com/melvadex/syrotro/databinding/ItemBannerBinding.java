/*
 * Binds an existing view tree for the banner item: a ConstraintLayout root holding an index text
 * view and an UltraViewPager. Only bind is offered, so the caller must already have the inflated
 * view. bind finds the text view and then the pager, and throws naming whichever is absent first.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.ultraviewpager.UltraViewPager;
import com.melvadex.syrotro.R;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView indexText;

  @NonNull
  public final UltraViewPager viewPager;

  private ItemBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView indexText, @NonNull UltraViewPager viewPager) {
    this.rootView = rootView;
    this.indexText = indexText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The text view is checked first, so if both views are missing the error names tv_index, not
      // view_pager.
      id = R.id.tv_index;
      AppCompatTextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      UltraViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemBannerBinding((ConstraintLayout) rootView, indexText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
