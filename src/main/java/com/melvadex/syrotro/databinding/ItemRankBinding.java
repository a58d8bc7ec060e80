/*
 * Binds a rank list item: a RelativeLayout root holding a FrameLayout, two image views, a nested
 * RelativeLayout and four text views. inflate builds the tree from item_rank, attaches it to the
 * parent when asked, then calls bind. bind looks up the eight children in a fixed order and either
 * returns the binding or throws with the name of the first absent id. Field names differ from the
 * ids they bind, so the id list in bind is the map between them.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemRankBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView icon;

  /**
   * rankTag is a TextView even though it binds the id iv_rank_tag.
   */
  @NonNull
  public final TextView rankTag;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  private ItemRankBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView icon, @NonNull TextView rankTag, @NonNull RelativeLayout infoLayout,
      @NonNull ImageView thumbnail, @NonNull TextView nameText, @NonNull TextView statusText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.rankTag = rankTag;
    this.infoLayout = infoLayout;
    this.thumbnail = thumbnail;
    this.nameText = nameText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null here, but with attachToParent true a null parent makes addView throw
   * NullPointerException, so attaching needs a real parent.
   */
  @NonNull
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a non-null parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.item_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup to return null ends the block with id still holding its value; with
    // frame_layout and iv present but iv_rank_tag missing, the message names iv_rank_tag.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_rank_tag;
      TextView rankTag = ViewBindings.findChildViewById(rootView, id);
      if (rankTag == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tv_iv;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eight children are found.
      return new ItemRankBinding((RelativeLayout) rootView, frameLayout, icon, rankTag, infoLayout,
          thumbnail, nameText, statusText, subtitleText);
    }
    // getResourceName gives the package:type/entry form of id, which is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
