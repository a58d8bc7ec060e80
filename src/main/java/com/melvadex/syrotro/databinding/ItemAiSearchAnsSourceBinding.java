/*
 * Binds the item_ai_search_ans_source layout: a TextView and an ImageView under a ConstraintLayout
 * root, kept in fields named headerQuestion and headerTip. bind finds header_question, casts the
 * root for layout, then finds header_tip. If a view is missing, it throws a NullPointerException
 * naming the first missing id.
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

public final class ItemAiSearchAnsSourceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView headerQuestion;

  /**
   * Same object as rootView, taken by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView headerTip;

  private ItemAiSearchAnsSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerQuestion, @NonNull ConstraintLayout layout,
      @NonNull ImageView headerTip) {
    this.rootView = rootView;
    this.headerQuestion = headerQuestion;
    this.layout = layout;
    this.headerTip = headerTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSearchAnsSourceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves id at the failed lookup; if header_question is absent, the block exits before
    // the cast and the message names header_question.
    missingId: {
      id = R.id.header_question;
      TextView headerQuestion = ViewBindings.findChildViewById(rootView, id);
      if (headerQuestion == null) {
        break missingId;
      }

      // Casting here throws ClassCastException for a root of another type, before header_tip is
      // checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.header_tip;
      ImageView headerTip = ViewBindings.findChildViewById(rootView, id);
      if (headerTip == null) {
        break missingId;
      }

      return new ItemAiSearchAnsSourceBinding((ConstraintLayout) rootView, headerQuestion, layout,
          headerTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
