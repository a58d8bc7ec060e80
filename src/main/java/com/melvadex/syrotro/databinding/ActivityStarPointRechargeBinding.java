/*
 * Gives typed access to the activity_star_point_recharge layout: a LinearLayout root, an appcompat
 * Toolbar, nine TextViews and a ViewPager2. A binding comes from either inflate overload, or from
 * calling bind on an already inflated root. The inflate overloads inflate without attaching,
 * optionally add the root to a parent, and call bind. bind checks the eleven children in a fixed
 * order and builds the binding only when none is missing; the first absent one ends the search and
 * is named in a NullPointerException.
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
 * Star recharge page: toolbar, balances, the three recharge tabs and their pager, bill and terms links.
 */
public final class ActivityStarPointRechargeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * An androidx.appcompat Toolbar; a platform Toolbar under the same id would fail the generic
   * assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView bill;

  /**
   * cashRecharge, goldCoinExchange and membershipRecharge are bound to tvCashRecharge,
   * tvGoldCoinExchange and tvMembershipRecharge respectively.
   */
  @NonNull
  public final TextView cashRecharge;

  @NonNull
  public final TextView goldCoinExchange;

  @NonNull
  public final TextView goldCoins;

  @NonNull
  public final TextView membershipRecharge;

  /**
   * Each TextView field maps to its id with a tv prefix and a capital first letter, e.g.
   * starBalance to tvStarBalance and todayConsume to tvTodayConsume.
   */
  @NonNull
  public final TextView starBalance;

  @NonNull
  public final TextView starNumber;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView todayConsume;

  /**
   * A ViewPager2 under id viewPager; it shows no pages until a caller sets its adapter.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private ActivityStarPointRechargeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView bill, @NonNull TextView cashRecharge, @NonNull TextView goldCoinExchange,
      @NonNull TextView goldCoins, @NonNull TextView membershipRecharge,
      @NonNull TextView starBalance, @NonNull TextView starNumber, @NonNull TextView terms,
      @NonNull TextView todayConsume, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.bill = bill;
    this.cashRecharge = cashRecharge;
    this.goldCoinExchange = goldCoinExchange;
    this.goldCoins = goldCoins;
    this.membershipRecharge = membershipRecharge;
    this.starBalance = starBalance;
    this.starNumber = starNumber;
    this.terms = terms;
    this.todayConsume = todayConsume;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarPointRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarPointRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment under this method's control. addView then
    // runs only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_star_point_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarPointRechargeBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      // The eleven lookups go toolbar first, then the TextViews in alphabetical order of id, then
      // viewPager. For example, if tvGoldCoins and tvTerms are both missing, tvGoldCoins is
      // reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBill;
      TextView bill = ViewBindings.findChildViewById(rootView, id);
      if (bill == null) {
        break missingId;
      }

      id = R.id.tvCashRecharge;
      TextView cashRecharge = ViewBindings.findChildViewById(rootView, id);
      if (cashRecharge == null) {
        break missingId;
      }

      id = R.id.tvGoldCoinExchange;
      TextView goldCoinExchange = ViewBindings.findChildViewById(rootView, id);
      if (goldCoinExchange == null) {
        break missingId;
      }

      id = R.id.tvGoldCoins;
      TextView goldCoins = ViewBindings.findChildViewById(rootView, id);
      if (goldCoins == null) {
        break missingId;
      }

      id = R.id.tvMembershipRecharge;
      TextView membershipRecharge = ViewBindings.findChildViewById(rootView, id);
      if (membershipRecharge == null) {
        break missingId;
      }

      id = R.id.tvStarBalance;
      TextView starBalance = ViewBindings.findChildViewById(rootView, id);
      if (starBalance == null) {
        break missingId;
      }

      id = R.id.tvStarNumber;
      TextView starNumber = ViewBindings.findChildViewById(rootView, id);
      if (starNumber == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.tvTodayConsume;
      TextView todayConsume = ViewBindings.findChildViewById(rootView, id);
      if (todayConsume == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup succeeded. The unchecked cast means the layout's root element must be a
      // LinearLayout.
      return new ActivityStarPointRechargeBinding((LinearLayout) rootView, toolbar, bill,
          cashRecharge, goldCoinExchange, goldCoins, membershipRecharge, starBalance, starNumber,
          terms, todayConsume, viewPager);
    }
    // Only the first missing id is reported, so after adding that view a later lookup may still
    // fail and name the next one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
