/*
 * Binds the item_ai_search_thinking layout: question and tip TextViews under a ConstraintLayout
 * root. bind finds thinking_question, casts the root for the layout field, then finds
 * thinking_tip. It returns a holder, or throws a NullPointerException naming the first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiSearchThinkingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView thinkingQuestion;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView thinkingTip;

  private ItemAiSearchThinkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView thinkingQuestion, @NonNull ConstraintLayout layout,
      @NonNull TextView thinkingTip) {
    this.rootView = rootView;
    this.thinkingQuestion = thinkingQuestion;
    this.layout = layout;
    this.thinkingTip = thinkingTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSearchThinkingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id is updated before each lookup, so if thinking_tip is missing after thinking_question was
    // found, the message names thinking_tip.
    missingId: {
      id = R.id.thinking_question;
      TextView thinkingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (thinkingQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this happens before
      // thinking_tip is looked up.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.thinking_tip;
      TextView thinkingTip = ViewBindings.findChildViewById(rootView, id);
      if (thinkingTip == null) {
        break missingId;
      }

      return new ItemAiSearchThinkingBinding((ConstraintLayout) rootView, thinkingQuestion, layout,
          thinkingTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
