/*
 * Binds the item_ai_question layout: an AppCompatImageView and a RecyclerView in a LinearLayout
 * root. bind finds iv_content, takes the layout field from the root, then finds recycler. It
 * throws a NullPointerException naming the first id not found.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiQuestionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivContent;

  /**
   * The root itself, set by a cast in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recycler;

  private ItemAiQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivContent, @NonNull LinearLayout layout,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.layout = layout;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiQuestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id tracks the current lookup so a break can name it; with iv_content present and recycler
    // absent, the message names recycler.
    missingId: {
      id = R.id.iv_content;
      AppCompatImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, before recycler is checked.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new ItemAiQuestionBinding((LinearLayout) rootView, ivContent, layout, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
