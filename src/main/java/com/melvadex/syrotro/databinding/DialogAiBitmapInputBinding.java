/*
 * Gives typed access to the dialog_ai_bitmap_input layout. inflate builds the tree, and bind
 * collects the AIBitmapInputView and the back image. bind throws with the id's resource name if
 * either child is missing. The root ConstraintLayout fills both rootView and rootLayout.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputView;

public final class DialogAiBitmapInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AIBitmapInputView bitmapInputView;

  /**
   * 整个内容布局
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The field name differs from its layout id: bind fills it from R.id.ivBack.
   */
  @NonNull
  public final ImageView backImage;

  private DialogAiBitmapInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AIBitmapInputView bitmapInputView, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView backImage) {
    this.rootView = rootView;
    this.bitmapInputView = bitmapInputView;
    this.rootLayout = rootLayout;
    this.backImage = backImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only way to inflate. A caller without a parent passes null and false, and passing
   * true requires a non-null parent.
   */
  @NonNull
  public static DialogAiBitmapInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ai_bitmap_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiBitmapInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Only two ids are checked, bitmapInputView first. If both are absent, the error names
    // bitmapInputView.
    missingId: {
      id = R.id.bitmapInputView;
      AIBitmapInputView bitmapInputView = ViewBindings.findChildViewById(rootView, id);
      if (bitmapInputView == null) {
        break missingId;
      }

      // The cast falls between the two lookups. A root of another type therefore throws
      // ClassCastException once bitmapInputView has been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ivBack;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      return new DialogAiBitmapInputBinding((ConstraintLayout) rootView, bitmapInputView,
          rootLayout, backImage);
    }
    // id names whichever of the two lookups broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
