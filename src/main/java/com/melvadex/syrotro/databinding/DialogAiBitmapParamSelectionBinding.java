/*
 * Gives typed access to the dialog_ai_bitmap_param_selection layout. It holds two LinearLayout
 * containers, one RecyclerView and nine TextViews. inflate builds the tree and passes its root to
 * bind. bind looks up the twelve child ids in order and returns a binding only when each one is
 * present. Any missing id aborts with a NullPointerException carrying that id's resource name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * Unlike several sibling bindings, this class has no rootLayout field. The root is reachable only
 * through rootView or getRoot.
 */
public final class DialogAiBitmapParamSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clarityOptions;

  @NonNull
  public final LinearLayout countOptions;

  /**
   * This class sets no adapter or layout manager on it, so the caller must supply both before any
   * ratio items can appear.
   */
  @NonNull
  public final RecyclerView ratioOptions;

  @NonNull
  public final TextView clarity2k;

  @NonNull
  public final TextView clarity4k;

  @NonNull
  public final TextView clarityTitle;

  /**
   * count1 through count4 are four separate fields rather than a collection. Code that picks one
   * by index has to map the index to a field itself.
   */
  @NonNull
  public final TextView count1;

  @NonNull
  public final TextView count2;

  @NonNull
  public final TextView count3;

  @NonNull
  public final TextView count4;

  @NonNull
  public final TextView countTitle;

  @NonNull
  public final TextView ratioTitle;

  /**
   * Stores the references as given, with no checks. bind is the only caller and passes only views
   * it has found.
   */
  private DialogAiBitmapParamSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clarityOptions, @NonNull LinearLayout countOptions,
      @NonNull RecyclerView ratioOptions, @NonNull TextView clarity2k, @NonNull TextView clarity4k,
      @NonNull TextView clarityTitle, @NonNull TextView count1, @NonNull TextView count2,
      @NonNull TextView count3, @NonNull TextView count4, @NonNull TextView countTitle,
      @NonNull TextView ratioTitle) {
    this.rootView = rootView;
    this.clarityOptions = clarityOptions;
    this.countOptions = countOptions;
    this.ratioOptions = ratioOptions;
    this.clarity2k = clarity2k;
    this.clarity4k = clarity4k;
    this.clarityTitle = clarityTitle;
    this.count1 = count1;
    this.count2 = count2;
    this.count3 = count3;
    this.count4 = count4;
    this.countTitle = countTitle;
    this.ratioTitle = ratioTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static DialogAiBitmapParamSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, which bind needs. The parent, if given, still
    // shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_ai_bitmap_param_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiBitmapParamSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Each field drops its id's ll_, rv_ or tv_ prefix. For example, clarityOptions comes from
    // R.id.ll_clarity_options and count1 from R.id.tv_count_1.
    missingId: {
      id = R.id.ll_clarity_options;
      LinearLayout clarityOptions = ViewBindings.findChildViewById(rootView, id);
      if (clarityOptions == null) {
        break missingId;
      }

      id = R.id.ll_count_options;
      LinearLayout countOptions = ViewBindings.findChildViewById(rootView, id);
      if (countOptions == null) {
        break missingId;
      }

      id = R.id.rv_ratio_options;
      RecyclerView ratioOptions = ViewBindings.findChildViewById(rootView, id);
      if (ratioOptions == null) {
        break missingId;
      }

      id = R.id.tv_clarity_2k;
      TextView clarity2k = ViewBindings.findChildViewById(rootView, id);
      if (clarity2k == null) {
        break missingId;
      }

      id = R.id.tv_clarity_4k;
      TextView clarity4k = ViewBindings.findChildViewById(rootView, id);
      if (clarity4k == null) {
        break missingId;
      }

      id = R.id.tv_clarity_title;
      TextView clarityTitle = ViewBindings.findChildViewById(rootView, id);
      if (clarityTitle == null) {
        break missingId;
      }

      id = R.id.tv_count_1;
      TextView count1 = ViewBindings.findChildViewById(rootView, id);
      if (count1 == null) {
        break missingId;
      }

      id = R.id.tv_count_2;
      TextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.tv_count_3;
      TextView count3 = ViewBindings.findChildViewById(rootView, id);
      if (count3 == null) {
        break missingId;
      }

      id = R.id.tv_count_4;
      TextView count4 = ViewBindings.findChildViewById(rootView, id);
      if (count4 == null) {
        break missingId;
      }

      id = R.id.tv_count_title;
      TextView countTitle = ViewBindings.findChildViewById(rootView, id);
      if (countTitle == null) {
        break missingId;
      }

      id = R.id.tv_ratio_title;
      TextView ratioTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratioTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups. A root that is not a
      // ConstraintLayout then fails with ClassCastException instead of the missing-view error.
      return new DialogAiBitmapParamSelectionBinding((ConstraintLayout) rootView, clarityOptions,
          countOptions, ratioOptions, clarity2k, clarity4k, clarityTitle, count1, count2, count3,
          count4, countTitle, ratioTitle);
    }
    // id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
