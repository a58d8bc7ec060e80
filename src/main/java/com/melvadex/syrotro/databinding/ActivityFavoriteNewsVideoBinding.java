/*
 * Holds typed references to the views of the activity_favorite_news_video layout, rooted at a
 * RelativeLayout. It has the same child views as the activity_favorite binding, except that it has
 * no tabHeader. Both inflate overloads inflate that layout and pass the root to bind. bind looks
 * up the sixteen children by id in order and constructs the binding only when all are present.
 * Otherwise it throws with the first missing id's resource name, so a live instance has no null
 * field.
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

public final class ActivityFavoriteNewsVideoBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the given root to RelativeLayout, so no other root type
   * works.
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

  /**
   * Called only from bind once all sixteen lookups succeed; the arguments arrive in the same order
   * as the lookups.
   */
  private ActivityFavoriteNewsVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout bottomContainer,
      @NonNull AppCompatTextView btnConfirm, @NonNull ClassicsFooter footer,
      @NonNull ImageView ivDelete, @NonNull LinearLayout loginLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TitleBar titleBar, @NonNull TextView tvClear, @NonNull TextView tvDelete,
      @NonNull TextView tvDone, @NonNull TextView tvEdit, @NonNull TextView tvEmpty,
      @NonNull TextView tvSelectAll, @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomContainer = bottomContainer;
    this.btnConfirm = btnConfirm;
    this.footer = footer;
    this.ivDelete = ivDelete;
    this.loginLayout = loginLayout;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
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
  public static ActivityFavoriteNewsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no layout params from a container until some later code
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteNewsVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can produce layout params for the root.
    // Attachment is kept false so the returned view is the layout's own root, which bind needs to
    // find the children under it.
    View root = inflater.inflate(R.layout.activity_favorite_news_video, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteNewsVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before every lookup, so when a break leaves the block, id names the view that
    // was missing; only the return at the end leaves the block without a break.
    missingId: {
      id = com.melvadex.syrotro.R.id.bottomBar;
      // The value is cast to the declared type on assignment. A view that has this id but a
      // different class throws ClassCastException instead of taking the missing-view path.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // As in the other favorite binding, btnConfirm reads id btn_confirm and loginLayout reads
      // login_layout; there is no tabHeader lookup in this sequence.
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

      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException after all the lookups have run.
      return new ActivityFavoriteNewsVideoBinding((RelativeLayout) rootView, bottomBar,
          bottomContainer, btnConfirm, footer, ivDelete, loginLayout, recyclerView, smartRefresh,
          titleBar, tvClear, tvDelete, tvDone, tvEdit, tvEmpty, tvSelectAll, tvSelectedCount);
    }
    // Maps the failing numeric id to its package:type/entry name for the message. An id with no
    // such name makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reaching this line means the block was left by a break. No binding is returned, so callers
    // never see a half-filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
