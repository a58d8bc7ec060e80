/*
 * Gives typed, non-null access to the views of the dialog_music_setting layout: a close image, a
 * recycler list, reset and resume texts, a description and a title. Callers either inflate the
 * layout through one of the inflate methods or hand an existing tree to bind. Both routes end in
 * bind, which looks up each child by id and builds the instance only when every one is present.
 * The root ConstraintLayout also fills the rootLayout field, so those two fields hold the same
 * object. A missing child makes bind throw rather than return a partial binding.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogMusicSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView reset;

  @NonNull
  public final AppCompatTextView resume;

  /**
   * Taken from the root view itself instead of a child lookup, so it always refers to the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, after every view has been found, so no field can end up null.
   */
  private DialogMusicSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull RecyclerView recycler,
      @NonNull AppCompatTextView reset, @NonNull AppCompatTextView resume,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView tvDes,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.close = close;
    this.recycler = recycler;
    this.reset = reset;
    this.resume = resume;
    this.rootLayout = rootLayout;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is not added anywhere and gets
    // no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters for the root from
    // that container; attaching is done by hand below. With attachToParent true, a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_music_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id always holds the id last looked up, so after a break it names the absent view. For
    // example, if close and recycler are found but reset is not, id equals R.id.reset when control
    // reaches the throw, and resume and the later views are never searched.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.reset;
      AppCompatTextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.resume;
      AppCompatTextView resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given tree is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_des;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogMusicSettingBinding((ConstraintLayout) rootView, close, recycler, reset,
          resume, rootLayout, tvDes, tvTitle);
    }
    // getResourceName turns the integer id into its resource name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
