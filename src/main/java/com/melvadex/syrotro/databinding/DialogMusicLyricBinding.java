/*
 * Holds typed references to a lyric dialog's ConstraintLayout root and seven children: back and
 * like images, two RecyclerViews for lyrics and styles, name and title texts, and a top anchor
 * view. inflate builds R.layout.dialog_music_lyric and passes the root to bind. bind finds each
 * child by id and throws with the resource name of the first one that is absent. Adapters and
 * layout managers for the lists are not set here and are left to the code that uses the binding.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogMusicLyricBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivLike;

  @NonNull
  public final RecyclerView rvLyric;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewAddressTop;

  /**
   * Private, so each instance comes from bind with all seven references already checked.
   */
  private DialogMusicLyricBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivLike,
      @NonNull RecyclerView rvLyric, @NonNull RecyclerView rvStyle, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvTitle, @NonNull View viewAddressTop) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLike = ivLike;
    this.rvLyric = rvLyric;
    this.rvStyle = rvStyle;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.viewAddressTop = viewAddressTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicLyricBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits the parent, so the root has no container layout params until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicLyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned. Attaching then goes through addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_music_lyric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicLyricBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so leaving the block early reports the view that failed,
    // in the order back, like, lyric list, style list, name, title, anchor.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_like;
      AppCompatImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      // Both lists are returned as bare RecyclerViews with no adapter, so they show nothing until
      // the caller sets one up.
      id = R.id.rv_lyric;
      RecyclerView rvLyric = ViewBindings.findChildViewById(rootView, id);
      if (rvLyric == null) {
        break missingId;
      }

      id = R.id.rv_style;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Typed as a plain View, so any view class with this id satisfies the lookup.
      id = R.id.view_address_top;
      View viewAddressTop = ViewBindings.findChildViewById(rootView, id);
      if (viewAddressTop == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass. A root of another type throws
      // ClassCastException.
      return new DialogMusicLyricBinding((ConstraintLayout) rootView, ivBack, ivLike, rvLyric,
          rvStyle, tvName, tvTitle, viewAddressTop);
    }
    // Turns the id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
