/*
 * Binds an existing coin cash item: a ConstraintLayout root with two AppCompatTextViews, tv_coin
 * and tv_num. bind finds them in that order and returns a binding holding both with the root.
 * There is no inflate method, so the caller supplies the already inflated view.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemCoinCashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView coin;

  @NonNull
  public final AppCompatTextView num;

  private ItemCoinCashBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView coin,
      @NonNull AppCompatTextView num) {
    this.rootView = rootView;
    this.coin = coin;
    this.num = num;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinCashBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tv_coin;
      AppCompatTextView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      // Reached only after tv_coin was found. A missing tv_num is reported by its own name, and a
      // layout lacking both reports tv_coin.
      id = R.id.tv_num;
      AppCompatTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      return new ItemCoinCashBinding((ConstraintLayout) rootView, coin, num);
    }
    // Resolves the last assigned id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
