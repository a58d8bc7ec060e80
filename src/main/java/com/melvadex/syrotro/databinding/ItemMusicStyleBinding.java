/*
 * Wraps a music-style list item: a ConstraintLayout root holding one text view under ID tv_style,
 * which the static bind looks up.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 音乐风格item
 */
public final class ItemMusicStyleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView style;

  private ItemMusicStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView style) {
    this.rootView = rootView;
    this.style = style;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming tv_style when it is absent; otherwise casts rootView to
   * ConstraintLayout, so another root type fails with a cast error.
   */
  @NonNull
  public static ItemMusicStyleBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing ID.
    int id;
    missingId: {
      id = R.id.tv_style;
      AppCompatTextView style = ViewBindings.findChildViewById(rootView, id);
      if (style == null) {
        break missingId;
      }

      return new ItemMusicStyleBinding((ConstraintLayout) rootView, style);
    }
    // Reached only after the break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
