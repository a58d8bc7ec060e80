/*
 * Holds typed references to the views of the activity_favorite layout, whose top view is a
 * RelativeLayout. Both inflate overloads build the view tree from that layout and hand its root to
 * bind. bind finds seventeen child views by id, in a fixed order, and passes them to the private
 * constructor. If any lookup fails, bind throws an exception naming that id instead of returning a
 * partial object. So every public field is non-null on any instance that exists, and callers can
 * use the fields without null checks.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

public final class ActivityFavoriteBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts whatever root it receives to
   * RelativeLayout, so the layout must have one at its top.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final AppCompatTextView btnConfirm;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final LinearLayout tabHeader;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectedCount;

  private ActivityFavoriteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout bottomContainer,
      @NonNull AppCompatTextView btnConfirm, @NonNull ClassicsFooter footer,
      @NonNull ImageView ivDelete, @NonNull LinearLayout loginLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull LinearLayout tabHeader, @NonNull TitleBar titleBar, @NonNull TextView tvClear,
      @NonNull TextView tvDelete, @NonNull TextView tvDone, @NonNull TextView tvEdit,
      @NonNull TextView tvEmpty, @NonNull TextView tvSelectAll,
      @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomContainer = bottomContainer;
    this.btnConfirm = btnConfirm;
    this.footer = footer;
    this.ivDelete = ivDelete;
    this.loginLayout = loginLayout;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.tabHeader = tabHeader;
    this.titleBar = titleBar;
    this.tvClear = tvClear;
    this.tvDelete = tvDelete;
    this.tvDone = tvDone;
    this.tvEdit = tvEdit;
    this.tvEmpty = tvEmpty;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectedCount = tvSelectedCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build layout params for the
    // root from it. Attaching is always false here and done by hand below, so the inflater returns
    // the inflated root rather than the parent, and bind gets the right view.
    View root = inflater.inflate(R.layout.activity_favorite, parent, false);
    if (attachToParent) {
      // parent is used directly here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the id that failed;
    // falling through to the return means all seventeen views were found.
    missingId: {
      id = com.melvadex.syrotro.R.id.bottomBar;
      // The result is cast to the declared type as it is assigned. A view with the right id but
      // the wrong class therefore fails with ClassCastException here, not with a null and the
      // missing-view message.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // Field names do not always match ids: btnConfirm is read from btn_confirm and loginLayout
      // from login_layout.
      id = com.melvadex.syrotro.R.id.btn_confirm;
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tabHeader;
      LinearLayout tabHeader = ViewBindings.findChildViewById(rootView, id);
      if (tabHeader == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      // Even when every child is found, this cast throws ClassCastException if the root passed in
      // is not a RelativeLayout.
      return new ActivityFavoriteBinding((RelativeLayout) rootView, bottomBar, bottomContainer,
          btnConfirm, footer, ivDelete, loginLayout, recyclerView, smartRefresh, tabHeader,
          titleBar, tvClear, tvDelete, tvDone, tvEdit, tvEmpty, tvSelectAll, tvSelectedCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message tells
    // which view is absent. If the id has no resource name, this call throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means neither inflate overload ever returns a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
