/*
 * Binds a music pop-up whose LinearLayout root holds a circular progress view, a rounded avatar
 * image, history and pause icons, and an AppCompatTextView. bind looks up the progress view,
 * avatar, history icon, pause icon and text in that order below the root, and throws naming the
 * first one absent. imgLayout is not looked up: it is the root again, so two fields share one
 * view.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.RoundImageView;
import com.melvadex.syrotro.view.CircularProgressView;

public final class PopwindowMusicBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout imgLayout;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final RoundImageView ivAvatar;

  /**
   * The lookup uses R.id.circle, not an id that follows this field name.
   */
  @NonNull
  public final CircularProgressView progressView;

  @NonNull
  public final AppCompatTextView tvContent;

  private PopwindowMusicBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressView progressView, @NonNull RoundImageView ivAvatar,
      @NonNull ImageView ivHistory, @NonNull ImageView ivPause, @NonNull LinearLayout imgLayout,
      @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.ivAvatar = ivAvatar;
    this.ivHistory = ivHistory;
    this.ivPause = ivPause;
    this.imgLayout = imgLayout;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view of another class under R.id.circle fails the assignment with ClassCastException,
      // not with the missing-view exception.
      id = R.id.circle;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      RoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      // This is a cast of the root, not a child search, so imgLayout and rootView are the same
      // LinearLayout. A root of another type throws here, before tv_content is searched.
      LinearLayout imgLayout = (LinearLayout) rootView;

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order, not the field order, so progressView comes
      // second.
      return new PopwindowMusicBinding((LinearLayout) rootView, progressView, ivAvatar, ivHistory,
          ivPause, imgLayout, tvContent);
    }
    // id holds the last searched id, e.g. R.id.tv_content when the four earlier views were
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
