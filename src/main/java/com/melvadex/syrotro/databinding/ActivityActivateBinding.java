/*
 * Gives typed, non-null access to the thirteen named views of the activity_activate layout.
 * inflate creates the tree from the layout and hands its root to bind. bind looks the ids up one
 * after another and builds the instance only once all of them are found, so a holder never has a
 * null field. A layout change that drops or renames one of these ids makes bind throw at runtime
 * rather than return a partly filled object.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * Binding for the activity_activate layout (the search page): the search row, the suggestion rows
 * shown while typing, and the default content with recent history, guessed keywords and the two
 * fragment containers.
 */
public final class ActivityActivateBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so binding a view of another type fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvSearchBtn;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final TextView itemAiSearch;

  @NonNull
  public final TextView itemBingSearch;

  @NonNull
  public final NestedScrollView searchContainer;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final LinearLayout guessTitleLayout;

  @NonNull
  public final RecyclerView rvKeywords;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout flContentContainer;

  private ActivityActivateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull TextView tvSearchBtn, @NonNull LinearLayout layoutSearch, @NonNull TextView itemAiSearch, @NonNull TextView itemBingSearch, @NonNull NestedScrollView searchContainer, @NonNull RecyclerView historyRecyclerView, @NonNull LinearLayout guessTitleLayout, @NonNull RecyclerView rvKeywords, @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout flContentContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.tvSearchBtn = tvSearchBtn;
    this.layoutSearch = layoutSearch;
    this.itemAiSearch = itemAiSearch;
    this.itemBingSearch = itemBingSearch;
    this.searchContainer = searchContainer;
    this.historyRecyclerView = historyRecyclerView;
    this.guessTitleLayout = guessTitleLayout;
    this.rvKeywords = rvKeywords;
    this.fragmentContainer = fragmentContainer;
    this.flContentContainer = flContentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the root's
    // layout_ attributes are ignored until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate with true would return parent
    // instead of the new root. Adding the root by hand keeps bind working on the layout's own
    // root. parent must not be null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. A break leaves it on the first id that was not
    // found, and the code after the block turns it into a resource name for the error.
    int id;
    missingId: {
      id = R.id.iv_back;
      // Each lookup returns the type of its target variable. If the view with this id is of
      // another class, the assignment throws ClassCastException instead of breaking out.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_search_btn;
      TextView tvSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchBtn == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.item_ai_search;
      TextView itemAiSearch = ViewBindings.findChildViewById(rootView, id);
      if (itemAiSearch == null) {
        break missingId;
      }

      id = R.id.item_bing_search;
      TextView itemBingSearch = ViewBindings.findChildViewById(rootView, id);
      if (itemBingSearch == null) {
        break missingId;
      }

      id = R.id.search_container;
      NestedScrollView searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.guess_title_layout;
      LinearLayout guessTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (guessTitleLayout == null) {
        break missingId;
      }

      id = R.id.rv_keywords;
      RecyclerView rvKeywords = ViewBindings.findChildViewById(rootView, id);
      if (rvKeywords == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_content_container;
      FrameLayout flContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContentContainer == null) {
        break missingId;
      }

      // Reached only when none of the thirteen lookups broke out, so every argument here is
      // non-null.
      return new ActivityActivateBinding((LinearLayout) rootView, ivBack, etSearch, ivClear, tvSearchBtn, layoutSearch, itemAiSearch, itemBingSearch, searchContainer, historyRecyclerView, guessTitleLayout, rvKeywords, fragmentContainer, flContentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failure example: if et_search is absent, id is left at R.id.et_search because iv_back
    // passed, and the message ends with that id's full resource name. Later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
