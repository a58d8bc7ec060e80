/*
 * Binds a recommendation card: a CardView root holding one ImageView and five TextViews. inflate
 * builds the tree from item_recommend, attaches it when asked, then passes the root to bind. bind
 * finds the six children by id in a fixed order and either returns the binding or throws a
 * NullPointerException naming the first absent id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemRecommendBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Bound from the id tv_iv; the field name and the id differ.
   */
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView typeText;

  private ItemRecommendBinding(@NonNull CardView rootView, @NonNull ImageView thumbnail,
      @NonNull TextView nameText, @NonNull TextView scoreText, @NonNull TextView statusText,
      @NonNull TextView subtitleText, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.nameText = nameText;
    this.scoreText = scoreText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * A null parent is allowed only with attachToParent false; otherwise addView on it throws
   * NullPointerException.
   */
  @NonNull
  public static ItemRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the root is inflated with false and attached by hand, a missing child means the root
    // is already in parent when bind throws.
    View root = inflater.inflate(R.layout.item_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the failing id in place; with tv_iv and
    // tv_name found but tv_score missing, the message names tv_score.
    missingId: {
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

      id = R.id.tv_score;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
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

      id = R.id.tv_type;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The CardView cast runs only after all six lookups succeed.
      return new ItemRecommendBinding((CardView) rootView, thumbnail, nameText, scoreText,
          statusText, subtitleText, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
