/*
 * Binds the item_ai_search_ans_header layout: question and tip text plus an AILoadingView under a
 * ConstraintLayout root. bind looks up header_question, takes layout from the root, then finds
 * header_tip and loadingView. It returns a holder, or throws a NullPointerException naming the
 * first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.biz.ai.component.AILoadingView;

public final class ItemAiSearchAnsHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView headerQuestion;

  /**
   * Same object as rootView; bind assigns it by casting the root.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView headerTip;

  @NonNull
  public final AILoadingView loadingView;

  private ItemAiSearchAnsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerQuestion, @NonNull ConstraintLayout layout,
      @NonNull TextView headerTip, @NonNull AILoadingView loadingView) {
    this.rootView = rootView;
    this.headerQuestion = headerQuestion;
    this.layout = layout;
    this.headerTip = headerTip;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSearchAnsHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each id is stored before its lookup. For example, with header_tip found but loadingView
    // missing, the break leaves id at R.id.loadingView and that name is reported.
    missingId: {
      id = R.id.header_question;
      TextView headerQuestion = ViewBindings.findChildViewById(rootView, id);
      if (headerQuestion == null) {
        break missingId;
      }

      // The cast runs only after header_question is found, so a wrong root type raises
      // ClassCastException only when that first view exists.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.header_tip;
      TextView headerTip = ViewBindings.findChildViewById(rootView, id);
      if (headerTip == null) {
        break missingId;
      }

      id = R.id.loadingView;
      AILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ItemAiSearchAnsHeaderBinding((ConstraintLayout) rootView, headerQuestion, layout,
          headerTip, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
