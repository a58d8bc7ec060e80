/*
 * Binds the item_ai_search_ans layout: a ConstraintLayout root whose one looked-up child is a
 * PrinterMarkDownTextView with id tvMessage. bind returns a holder of the two, or throws a
 * NullPointerException naming tvMessage if it is absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallaren.afm.markdown.widget.PrinterMarkDownTextView;
import com.melvadex.syrotro.R;

public final class ItemAiSearchAnsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PrinterMarkDownTextView tvMessage;

  private ItemAiSearchAnsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrinterMarkDownTextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSearchAnsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block exits by break on a failed lookup, leaving id set for the message below.
    missingId: {
      id = R.id.tvMessage;
      PrinterMarkDownTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemAiSearchAnsBinding((ConstraintLayout) rootView, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
