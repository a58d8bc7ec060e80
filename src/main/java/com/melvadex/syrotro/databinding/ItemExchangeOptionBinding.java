/*
 * Binds the item_exchange_option layout: inflate creates the tree and bind finds the exchange
 * button and the gold-coin and star-point text views by id, all as AppCompatTextView. A missing id
 * stops bind with a NullPointerException naming it; otherwise the three views and the FrameLayout
 * root are kept in final fields for the caller to fill and wire up.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemExchangeOptionBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
  
    @NonNull
    public final AppCompatTextView exchangeButton;
  
    @NonNull
    public final AppCompatTextView goldCoinsText;
  
    @NonNull
    public final AppCompatTextView starPointsText;
  
    private ItemExchangeOptionBinding(
        @NonNull FrameLayout rootView,
        @NonNull AppCompatTextView exchangeButton,
        @NonNull AppCompatTextView goldCoinsText,
        @NonNull AppCompatTextView starPointsText
    ) {
        this.rootView = rootView;
        this.exchangeButton = exchangeButton;
        this.goldCoinsText = goldCoinsText;
        this.starPointsText = starPointsText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation never attaches; parent lends only layout parameters, and the manual addView when
     * attachToParent is true needs a non-null parent.
     */
    @NonNull
    public static ItemExchangeOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_exchange_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order is btnExchange, tvGoldCoins, tvStarPoints; the first absent id ends the method, so
     * only that one appears in the error.
     */
    @NonNull
    public static ItemExchangeOptionBinding bind(@NonNull View rootView) {
    
        // btnExchange
          AppCompatTextView  exchangeButton = ViewBindings.findChildViewById(rootView, R.id.btnExchange);
        if (exchangeButton== null) {
          // The full resource name of the id is appended, naming the view the layout lacks.
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnExchange)));
        }
    
        // tvGoldCoins
          AppCompatTextView  goldCoinsText = ViewBindings.findChildViewById(rootView, R.id.tvGoldCoins);
        if (goldCoinsText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvGoldCoins)));
        }
    
        // tvStarPoints
          AppCompatTextView  starPointsText = ViewBindings.findChildViewById(rootView, R.id.tvStarPoints);
        if (starPointsText== null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvStarPoints)));
        }
    
        // The root must be a FrameLayout; any other type throws ClassCastException here, after all
        // three lookups succeeded.
        return new ItemExchangeOptionBinding( (FrameLayout) rootView, exchangeButton, goldCoinsText, starPointsText);
    }

}
