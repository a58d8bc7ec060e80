/*
 * Binds the activity_my_drama layout, which has a RelativeLayout root. Its views are a title bar,
 * a SmartRefreshLayout and a RecyclerView list, an empty-state text, a bottom area with
 * cancel-favor and done texts, and an update text with its own layout. inflate creates the tree
 * and delegates to bind. bind checks ten ids one after another and stops at the first one that is
 * absent, throwing a NullPointerException that names it. When all are found, the constructor
 * stores each view in a public final field and the binding holds no other state.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;

/**
 * 我的追剧页面
 */
public final class ActivityMyDramaBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  /**
   * Filled from the view with id R.id.finish.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * From R.id.ll_bottom_action, a LinearLayout separate from bottomContainer.
   */
  @NonNull
  public final LinearLayout llBottomAction;

  /**
   * From R.id.rv_drama_list.
   */
  @NonNull
  public final RecyclerView dramaList;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * cancelFavorText, doneText and emptyText come from tv_cancel_favor, tv_done and tv_empty
   * respectively.
   */
  @NonNull
  public final TextView cancelFavorText;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final TextView emptyText;

  /**
   * From R.id.update; updateLayout below is a separate LinearLayout with id updateLayout.
   */
  @NonNull
  public final TextView updateText;

  @NonNull
  public final LinearLayout updateLayout;

  /**
   * Parameter order follows the field order and the order of the lookups in bind, so adding a view
   * means changing all three together.
   */
  private ActivityMyDramaBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull TitleBar titleBar,
      @NonNull LinearLayout llBottomAction, @NonNull RecyclerView dramaList,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView cancelFavorText,
      @NonNull TextView doneText, @NonNull TextView emptyText, @NonNull TextView updateText,
      @NonNull LinearLayout updateLayout) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.titleBar = titleBar;
    this.llBottomAction = llBottomAction;
    this.dramaList = dramaList;
    this.smartRefresh = smartRefresh;
    this.cancelFavorText = cancelFavorText;
    this.doneText = doneText;
    this.emptyText = emptyText;
    this.updateText = updateText;
    this.updateLayout = updateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDramaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; the explicit addView that
    // follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDramaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order. For example, if rv_drama_list is missing, the
    // bottom_container, finish and ll_bottom_action lookups have already succeeded. id then equals
    // R.id.rv_drama_list when the block breaks, so the exception names that id and the later ids
    // are never searched.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.ll_bottom_action;
      LinearLayout llBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (llBottomAction == null) {
        break missingId;
      }

      id = R.id.rv_drama_list;
      RecyclerView dramaList = ViewBindings.findChildViewById(rootView, id);
      if (dramaList == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_cancel_favor;
      TextView cancelFavorText = ViewBindings.findChildViewById(rootView, id);
      if (cancelFavorText == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.update;
      TextView updateText = ViewBindings.findChildViewById(rootView, id);
      if (updateText == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      // The root view is cast to RelativeLayout; a root of another type throws a
      // ClassCastException at this point.
      return new ActivityMyDramaBinding((RelativeLayout) rootView, bottomContainer, titleBar,
          llBottomAction, dramaList, smartRefresh, cancelFavorText, doneText, emptyText, updateText,
          updateLayout);
    }
    // Only the first missing id is reported, even if several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
