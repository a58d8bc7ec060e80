/*
 * Holds the inflated activity_window_manager layout: a LinearLayoutCompat root with a bottom bar,
 * back, delete and new buttons, an empty-state layout, a RecyclerView and an ad filter switch. The
 * inflate overloads build the view tree and hand it to bind. bind looks up each required child in
 * a fixed order and returns a binding with every field set, or throws naming the first view it
 * could not find. All fields are final and set once in the private constructor, so a binding stays
 * tied to one view tree.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityWindowManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout bottomActionBar;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnNew;

  @NonNull
  public final LinearLayout llIncognitoEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView: bind takes it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final SwitchCompat switchAdFilter;

  private ActivityWindowManagerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout bottomActionBar, @NonNull AppCompatImageView btnBack,
      @NonNull ImageView btnDelete, @NonNull ImageView btnNew,
      @NonNull LinearLayout llIncognitoEmpty, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayoutCompat rootLayout, @NonNull SwitchCompat switchAdFilter) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnNew = btnNew;
    this.llIncognitoEmpty = llIncognitoEmpty;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.switchAdFilter = switchAdFilter;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWindowManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWindowManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater give the root layout params
    // from parent without adding it. Attaching is done by hand just below, which assumes parent is
    // not null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_window_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWindowManagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit. Every lookup sets id first, so a break leaves id
    // holding the ID whose view came back null. Checks run in field order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.bottom_action_bar;
      FrameLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      // The lookup's generic result is cast to the declared type on assignment, so a view with
      // this ID but of another class throws ClassCastException here instead of breaking out.
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnNew;
      ImageView btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.llIncognitoEmpty;
      LinearLayout llIncognitoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llIncognitoEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than searched for because the lookup helper walks the root's
      // descendants. A root that is not a LinearLayoutCompat fails here with ClassCastException,
      // before the switch lookup runs.
      LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;

      id = R.id.switch_ad_filter;
      SwitchCompat switchAdFilter = ViewBindings.findChildViewById(rootView, id);
      if (switchAdFilter == null) {
        break missingId;
      }

      return new ActivityWindowManagerBinding((LinearLayoutCompat) rootView, bottomActionBar,
          btnBack, btnDelete, btnNew, llIncognitoEmpty, recyclerView, rootLayout, switchAdFilter);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, for example an entry
    // of id/switch_ad_filter, so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
