/*
 * Binds the item_ai_image_question layout: question and time text and a RecyclerView inside a
 * ConstraintLayout root. bind looks up ques_question, then ques_time, then recycler. It takes the
 * layout field from the root between those lookups, and returns the holder or throws a
 * NullPointerException naming the first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiImageQuestionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView quesQuestion;

  @NonNull
  public final TextView quesTime;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView recycler;

  private ItemAiImageQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView quesQuestion, @NonNull TextView quesTime, @NonNull ConstraintLayout layout,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.quesQuestion = quesQuestion;
    this.quesTime = quesTime;
    this.layout = layout;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageQuestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves id at the failed lookup. If only recycler is missing, both text views are
    // found, the root cast succeeds, and the message names recycler.
    missingId: {
      id = R.id.ques_question;
      TextView quesQuestion = ViewBindings.findChildViewById(rootView, id);
      if (quesQuestion == null) {
        break missingId;
      }

      id = R.id.ques_time;
      TextView quesTime = ViewBindings.findChildViewById(rootView, id);
      if (quesTime == null) {
        break missingId;
      }

      // The root is cast before recycler is looked up, so a root of another type fails with
      // ClassCastException even when recycler is missing.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new ItemAiImageQuestionBinding((ConstraintLayout) rootView, quesQuestion, quesTime,
          layout, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
