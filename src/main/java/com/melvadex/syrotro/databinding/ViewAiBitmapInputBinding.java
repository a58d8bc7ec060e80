/*
 * Binds the views of an input panel to typed final fields: an EditText, a RecyclerView, three
 * option TextViews, a counter and their containers. inflate builds R.layout.view_ai_bitmap_input
 * and passes its root to bind. bind finds each child by id in a fixed order and either returns a
 * complete binding or throws on the first view it cannot find. The root itself must be a
 * ConstraintLayout, because bind casts it to fill both rootView and rootLayout.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ViewAiBitmapInputBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final EditText etInput;

  public final ImageView ivCounterIcon;

  public final ImageView ivDivider1;

  public final ImageView ivDivider2;

  public final ConstraintLayout llBottom;

  public final LinearLayout llLeftOptions;

  public final LinearLayout llRightCounter;

  /**
   * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so it is the
   * same object as rootView.
   */
  public final ConstraintLayout rootLayout;

  public final RecyclerView rvImages;

  public final TextView tvCounter;

  public final TextView tvOption1;

  public final TextView tvOption2;

  public final TextView tvOption3;

  private ViewAiBitmapInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull ImageView ivCounterIcon, @NonNull ImageView ivDivider1,
      @NonNull ImageView ivDivider2, @NonNull ConstraintLayout llBottom,
      @NonNull LinearLayout llLeftOptions, @NonNull LinearLayout llRightCounter,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvImages,
      @NonNull TextView tvCounter, @NonNull TextView tvOption1, @NonNull TextView tvOption2,
      @NonNull TextView tvOption3) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivCounterIcon = ivCounterIcon;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.llBottom = llBottom;
    this.llLeftOptions = llLeftOptions;
    this.llRightCounter = llRightCounter;
    this.rootLayout = rootLayout;
    this.rvImages = rvImages;
    this.tvCounter = tvCounter;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
    this.tvOption3 = tvOption3;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false, so parent only supplies layout params, then adds the root
   * by hand when asked; bind receives the inflated root, not parent. Because bind runs after
   * addView, a layout lacking a required child is already attached to parent when the exception is
   * thrown. Passing attachToParent true with a null parent fails at addView.
   */
  public static ViewAiBitmapInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ai_bitmap_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up twelve child views in declaration order, et_input first and tv_option3 last. The
   * first null result ends the search, so only one missing id is reported even when several are
   * absent.
   */
  public static ViewAiBitmapInputBinding bind(View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_counter_icon;
      ImageView ivCounterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCounterIcon == null) {
        break missingId;
      }

      id = R.id.iv_divider1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_divider2;
      ImageView ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      ConstraintLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_left_options;
      LinearLayout llLeftOptions = ViewBindings.findChildViewById(rootView, id);
      if (llLeftOptions == null) {
        break missingId;
      }

      id = R.id.ll_right_counter;
      LinearLayout llRightCounter = ViewBindings.findChildViewById(rootView, id);
      if (llRightCounter == null) {
        break missingId;
      }

      // This cast sits between the ll_right_counter and rv_images lookups. A root that is not a
      // ConstraintLayout but holds the first seven views throws ClassCastException here, while
      // such a root missing et_input still reports that id instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_option1;
      TextView tvOption1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption1 == null) {
        break missingId;
      }

      id = R.id.tv_option2;
      TextView tvOption2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption2 == null) {
        break missingId;
      }

      id = R.id.tv_option3;
      TextView tvOption3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption3 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; rootView is cast again, and it is the same
      // object already passed as rootLayout.
      return new ViewAiBitmapInputBinding((ConstraintLayout) rootView, etInput, ivCounterIcon,
          ivDivider1, ivDivider2, llBottom, llLeftOptions, llRightCounter, rootLayout, rvImages,
          tvCounter, tvOption1, tvOption2, tvOption3);
    }
    // getResourceName returns the package, type and entry name of the id, so a missing tv_counter
    // gives a message ending in id/tv_counter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
