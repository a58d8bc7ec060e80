/*
 * Binds a ConstraintLayout root to its one required AppCompatTextView, found under R.id.tv_lyric
 * and exposed as lyric. Only bind is offered, so the view must already be inflated. bind throws a
 * NullPointerException carrying the ID's resource name when tv_lyric is missing.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemMusicLyricBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lyric;

  private ItemMusicLyricBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lyric) {
    this.rootView = rootView;
    this.lyric = lyric;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicLyricBinding bind(@NonNull View rootView) {
    int id = R.id.tv_lyric;
    AppCompatTextView lyric = ViewBindings.findChildViewById(rootView, id);
    if (lyric == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the given root to be a ConstraintLayout, or a ClassCastException is
    // thrown.
    return new ItemMusicLyricBinding((ConstraintLayout) rootView, lyric);
  }
}
