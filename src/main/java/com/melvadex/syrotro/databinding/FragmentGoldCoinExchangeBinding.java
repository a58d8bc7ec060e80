/*
 * Gives typed handles on the gold coin exchange layout: a LinearLayout root with a banner
 * ImageView, a RecyclerView of exchange options and an AppCompatTextView. inflate creates the
 * views and passes the root to bind. bind finds the three children in a fixed order and returns a
 * binding only when all are present.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class FragmentGoldCoinExchangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final RecyclerView rvExchangeOptions;

  @NonNull
  public final AppCompatTextView tvToast;

  private FragmentGoldCoinExchangeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBanner, @NonNull RecyclerView rvExchangeOptions,
      @NonNull AppCompatTextView tvToast) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.rvExchangeOptions = rvExchangeOptions;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoldCoinExchangeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gold_coin_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoldCoinExchangeBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path. Because id is set before
    // each search, it always holds the id of the first missing child: with ivBanner and
    // rvExchangeOptions found but tvToast absent, the message carries the tvToast resource name.
    missingId: {
      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.rvExchangeOptions;
      RecyclerView rvExchangeOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvExchangeOptions == null) {
        break missingId;
      }

      id = R.id.tvToast;
      AppCompatTextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child lookup has passed; a root of
      // another type raises ClassCastException here.
      return new FragmentGoldCoinExchangeBinding((LinearLayout) rootView, ivBanner,
          rvExchangeOptions, tvToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
