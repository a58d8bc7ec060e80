/*
 * Binds the activity_star_bill layout: a LinearLayout root, an appcompat Toolbar, four TextView
 * tabs and a ViewPager2. inflate creates the view tree unattached and passes it to bind. bind
 * finds the six children by id, from toolbar through viewPager. A binding exists only when all six
 * were found; otherwise a NullPointerException names the first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melvadex.syrotro.R;

/**
 * Star bill page: toolbar, four filter tabs and the pager of bill lists.
 */
public final class ActivityStarBillBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the androidx appcompat Toolbar, so the layout's toolbar view must be that class and
   * not android.widget.Toolbar; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound to id tvAllBills; consumption, exchange and recharge follow the same tv-prefixed
   * pattern.
   */
  @NonNull
  public final TextView allBills;

  @NonNull
  public final TextView consumption;

  @NonNull
  public final TextView exchange;

  @NonNull
  public final TextView recharge;

  /**
   * A ViewPager2 shows nothing until an adapter is set on it; this class sets none.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityStarBillBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView allBills, @NonNull TextView consumption, @NonNull TextView exchange,
      @NonNull TextView recharge, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.allBills = allBills;
    this.consumption = consumption;
    this.exchange = exchange;
    this.recharge = recharge;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given. The parent only supplies
    // layout params, and attaching happens through addView, which fails if attachToParent is true
    // but parent is null.
    View root = inflater.inflate(R.layout.activity_star_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarBillBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null, so with tvExchange and viewPager
      // both missing the error names tvExchange.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAllBills;
      TextView allBills = ViewBindings.findChildViewById(rootView, id);
      if (allBills == null) {
        break missingId;
      }

      id = R.id.tvConsumption;
      TextView consumption = ViewBindings.findChildViewById(rootView, id);
      if (consumption == null) {
        break missingId;
      }

      id = R.id.tvExchange;
      TextView exchange = ViewBindings.findChildViewById(rootView, id);
      if (exchange == null) {
        break missingId;
      }

      id = R.id.tvRecharge;
      TextView recharge = ViewBindings.findChildViewById(rootView, id);
      if (recharge == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All six children were found. The root cast requires a LinearLayout root element.
      return new ActivityStarBillBinding((LinearLayout) rootView, toolbar, allBills, consumption,
          exchange, recharge, viewPager);
    }
    // getResourceName yields a name such as one ending in :id/tvRecharge, so the message
    // identifies the view in the layout rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
