/*
 * Wraps the views of the item_guess layout so callers reach each child through a typed final field
 * instead of repeated lookups. inflate builds the view tree from R.layout.item_guess and hands it
 * to bind. bind finds eight required children, fails on the first one that is missing, and passes
 * the rest with the root to the private constructor. getRoot then returns that root.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemGuessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView tvIv;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvType;

  private ItemGuessBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView tvIv, @NonNull TextView tvName,
      @NonNull TextView tvScore, @NonNull TextView tvStatus, @NonNull TextView tvSubtitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageContainer = imageContainer;
    this.tvIv = tvIv;
    this.tvName = tvName;
    this.tvScore = tvScore;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attaching is done
    // by the next step, and bind runs the same checks it would for a view inflated elsewhere.
    View root = inflater.inflate(R.layout.item_guess, parent, false);
    // A true flag needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuessBinding bind(@NonNull View rootView) {
    // id always holds the last ID looked up, so after a break it names the view that was absent:
    // if tv_score is missing, the first four lookups pass and the message names R.id.tv_score.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.tv_iv;
      ImageView tvIv = ViewBindings.findChildViewById(rootView, id);
      if (tvIv == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException rather than with the missing-view error.
      return new ItemGuessBinding((LinearLayout) rootView, cardView, imageContainer, tvIv, tvName,
          tvScore, tvStatus, tvSubtitle, tvType);
    }
    // Reached only through a break; the resource name, not the raw int, goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
