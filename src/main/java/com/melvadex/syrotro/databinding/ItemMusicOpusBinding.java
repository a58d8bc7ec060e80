/*
 * Holds typed references to the eight child views of a music-opus list item whose root is a
 * ConstraintLayout. The only way to build one is the static bind, which looks up each child by ID
 * under an already inflated root and stops at the first ID with no match. When every lookup
 * succeeds, bind passes all the views to the private constructor. After that every field is final
 * and non-null, so callers read the views without further lookups.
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

/**
 * 音乐作品item
 */
public final class ItemMusicOpusBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under ID iv_ai_more.
   */
  @NonNull
  public final AppCompatImageView aiMore;

  /**
   * Found under ID iv_avatar; the view there has to be a RoundImageView or the assignment in bind
   * fails with a cast error.
   */
  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final AppCompatImageView fire;

  @NonNull
  public final AppCompatImageView lyric;

  @NonNull
  public final AppCompatImageView status;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView title;

  private ItemMusicOpusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aiMore, @NonNull RoundImageView avatar,
      @NonNull AppCompatImageView fire, @NonNull AppCompatImageView lyric,
      @NonNull AppCompatImageView status, @NonNull AppCompatTextView content,
      @NonNull AppCompatTextView time, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.aiMore = aiMore;
    this.avatar = avatar;
    this.fire = fire;
    this.lyric = lyric;
    this.status = status;
    this.content = content;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicOpusBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing ID.
    int id;
    missingId: {
      id = R.id.iv_ai_more;
      AppCompatImageView aiMore = ViewBindings.findChildViewById(rootView, id);
      if (aiMore == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_fire;
      AppCompatImageView fire = ViewBindings.findChildViewById(rootView, id);
      if (fire == null) {
        break missingId;
      }

      id = R.id.iv_lyric;
      AppCompatImageView lyric = ViewBindings.findChildViewById(rootView, id);
      if (lyric == null) {
        break missingId;
      }

      id = R.id.iv_status;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new ItemMusicOpusBinding((ConstraintLayout) rootView, aiMore, avatar, fire, lyric,
          status, content, time, title);
    }
    // id still holds the ID whose lookup failed, turned here into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
