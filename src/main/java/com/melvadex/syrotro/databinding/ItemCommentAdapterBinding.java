/*
 * Binds an existing comment item view: a ConstraintLayout root holding two RoundImageViews for an
 * avatar and a cover, a recommend icon, a plain View line, and three text views for recommend,
 * star and user text. bind looks up the seven children in that order and stops at the first absent
 * one, throwing with its resource name. Otherwise it returns a binding that holds every child
 * together with the root. There is no inflate method, so the view tree must already exist.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.RoundImageView;

public final class ItemCommentAdapterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final RoundImageView cover;

  @NonNull
  public final AppCompatImageView recommendIcon;

  /**
   * Typed as plain View, so any view class declared with the id line in the layout is accepted
   * here.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView recommendText;

  @NonNull
  public final AppCompatTextView starText;

  @NonNull
  public final AppCompatTextView userText;

  private ItemCommentAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView avatar, @NonNull RoundImageView cover,
      @NonNull AppCompatImageView recommendIcon, @NonNull View line,
      @NonNull AppCompatTextView recommendText, @NonNull AppCompatTextView starText,
      @NonNull AppCompatTextView userText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cover = cover;
    this.recommendIcon = recommendIcon;
    this.line = line;
    this.recommendText = recommendText;
    this.starText = starText;
    this.userText = userText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentAdapterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // With seven lookups, the error reports only the earliest missing ID. For example, a layout
    // lacking both iv_cover and tv_star reports iv_cover; once that is fixed, the next bind
    // reports tv_star.
    missingId: {
      id = R.id.iv_avatar;
      RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_recommend_icon;
      AppCompatImageView recommendIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      AppCompatTextView recommendText = ViewBindings.findChildViewById(rootView, id);
      if (recommendText == null) {
        break missingId;
      }

      id = R.id.tv_star;
      AppCompatTextView starText = ViewBindings.findChildViewById(rootView, id);
      if (starText == null) {
        break missingId;
      }

      id = R.id.tv_user;
      AppCompatTextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      // All seven children are non-null at this point, matching the @NonNull fields.
      return new ItemCommentAdapterBinding((ConstraintLayout) rootView, avatar, cover,
          recommendIcon, line, recommendText, starText, userText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
