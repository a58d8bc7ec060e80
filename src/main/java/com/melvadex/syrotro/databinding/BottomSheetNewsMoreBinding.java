/*
 * Maps the bottom sheet "more" panel onto typed fields for the avatar, username, night mode icon
 * and label, and the download, history, night mode, refresh and share rows. inflate builds the
 * view tree and passes its root to bind. bind casts the root to LinearLayout before any lookup,
 * then resolves ten children by ID in a fixed order. The first missing child ends binding with an
 * exception naming its ID, so every field of a built instance is non-null. The container field is
 * the root view itself, not a separate child.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.melvadex.syrotro.R;

/**
 * 新闻页底部更多操作面板ViewBinding封装，负责把 bottom_sheet_news_more 布局映射到代码。
 */
public final class BottomSheetNewsMoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DPCircleImage avatar;

  @NonNull
  public final ImageView nightModeIcon;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LinearLayout nightModeLayout;

  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView nightModeText;

  @NonNull
  public final TextView usernameText;

  @NonNull
  public final LinearLayout avatarLayout;

  /**
   * Instances come only from bind, which passes the same root object for both rootView and
   * container.
   */
  private BottomSheetNewsMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container,
      @NonNull DPCircleImage avatar, @NonNull ImageView nightModeIcon,
      @NonNull LinearLayout downloadLayout, @NonNull LinearLayout historyLayout,
      @NonNull LinearLayout nightModeLayout, @NonNull LinearLayout refreshLayout,
      @NonNull LinearLayout shareLayout, @NonNull TextView nightModeText,
      @NonNull TextView usernameText, @NonNull LinearLayout avatarLayout) {
    this.rootView = rootView;
    this.container = container;
    this.avatar = avatar;
    this.nightModeIcon = nightModeIcon;
    this.downloadLayout = downloadLayout;
    this.historyLayout = historyLayout;
    this.nightModeLayout = nightModeLayout;
    this.refreshLayout = refreshLayout;
    this.shareLayout = shareLayout;
    this.nightModeText = nightModeText;
    this.usernameText = usernameText;
    this.avatarLayout = avatarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNewsMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent. The root is created detached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNewsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent only supplies layout params, and the root
    // is added by hand when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_news_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNewsMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view error. This same reference becomes
      // the container field.
      LinearLayout ll = (LinearLayout) rootView;

      // Each step stores the ID in id before searching, so a break leaves id holding the ID that
      // was not found. findChildViewById searches only the root's descendants, not the root
      // itself.
      id = R.id.iv_avatar;
      DPCircleImage ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_night_mode;
      ImageView ivNightMode = ViewBindings.findChildViewById(rootView, id);
      if (ivNightMode == null) {
        break missingId;
      }

      id = R.id.ll_download;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ll_night_mode;
      LinearLayout llNightMode = ViewBindings.findChildViewById(rootView, id);
      if (llNightMode == null) {
        break missingId;
      }

      id = R.id.ll_refresh;
      LinearLayout llRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tv_night_mode;
      TextView tvNightMode = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.vAvatar;
      LinearLayout vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      return new BottomSheetNewsMoreBinding((LinearLayout) rootView, ll, ivAvatar,
          ivNightMode, llDownload, llHistory, llNightMode, llRefresh, llShare, tvNightMode,
          tvUsername, vAvatar);
    }
    // getResourceName turns the failing ID into its full resource name. For example, if ll_refresh
    // is absent, the five earlier lookups succeed and the message ends with the name of
    // ll_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
