/*
 * Gives typed access to the views of the activity_websafe layout: a back icon, two SwitchCompat
 * toggles, several text labels and views typed only as View. inflate builds the layout, and bind
 * looks up all fifteen required children by id in a fixed order. bind throws on the first one
 * missing, before any instance is made. No child is wrapped in a nested binding, so every field is
 * a direct reference into the hierarchy under rootView.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityWebsafeBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Typed only as View, so a view of any class with the line1 id satisfies bind; callers get no
   * more than View methods without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * Typed as SwitchCompat, so bind's assignment casts the found view, and a different class with
   * this id throws ClassCastException there.
   */
  @NonNull
  public final SwitchCompat switchAdFilter;

  @NonNull
  public final SwitchCompat switchAdSafe;

  @NonNull
  public final AppCompatTextView tvAdFilter;

  @NonNull
  public final AppCompatTextView tvAdSafe;

  @NonNull
  public final AppCompatTextView tvAdTips;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvSafeTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewAdTotal;

  @NonNull
  public final View viewAddressTop;

  @NonNull
  public final View viewFilter;

  @NonNull
  public final View viewWebSafe;

  /**
   * Private; bind is the only caller and passes references already checked for null.
   */
  private ActivityWebsafeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull View line1, @NonNull View line2,
      @NonNull SwitchCompat switchAdFilter, @NonNull SwitchCompat switchAdSafe,
      @NonNull AppCompatTextView tvAdFilter, @NonNull AppCompatTextView tvAdSafe,
      @NonNull AppCompatTextView tvAdTips, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvSafeTips, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewAdTotal, @NonNull View viewAddressTop, @NonNull View viewFilter,
      @NonNull View viewWebSafe) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.line1 = line1;
    this.line2 = line2;
    this.switchAdFilter = switchAdFilter;
    this.switchAdSafe = switchAdSafe;
    this.tvAdFilter = tvAdFilter;
    this.tvAdSafe = tvAdSafe;
    this.tvAdTips = tvAdTips;
    this.tvCount = tvCount;
    this.tvSafeTips = tvSafeTips;
    this.tvTitle = tvTitle;
    this.viewAdTotal = viewAdTotal;
    this.viewAddressTop = viewAddressTop;
    this.viewFilter = viewFilter;
    this.viewWebSafe = viewWebSafe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebsafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the root itself when attachToParent is true, so parent
   * must be non-null in that case. Otherwise, passing parent only sets the root's layout params.
   */
  @NonNull
  public static ActivityWebsafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_websafe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reports only the first absent id in check order: if switch_ad_safe and view_filter are both
   * missing, the message names switch_ad_safe.
   */
  @NonNull
  public static ActivityWebsafeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id pointing at the view that was
      // not found.
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.switch_ad_filter;
      SwitchCompat switchAdFilter = ViewBindings.findChildViewById(rootView, id);
      if (switchAdFilter == null) {
        break missingId;
      }

      id = R.id.switch_ad_safe;
      SwitchCompat switchAdSafe = ViewBindings.findChildViewById(rootView, id);
      if (switchAdSafe == null) {
        break missingId;
      }

      id = R.id.tv_ad_filter;
      AppCompatTextView tvAdFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvAdFilter == null) {
        break missingId;
      }

      id = R.id.tv_ad_safe;
      AppCompatTextView tvAdSafe = ViewBindings.findChildViewById(rootView, id);
      if (tvAdSafe == null) {
        break missingId;
      }

      id = R.id.tv_ad_tips;
      AppCompatTextView tvAdTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTips == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_safe_tips;
      AppCompatTextView tvSafeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The last four lookups accept any View, so only their presence is checked, not their class.
      id = R.id.view_ad_total;
      View viewAdTotal = ViewBindings.findChildViewById(rootView, id);
      if (viewAdTotal == null) {
        break missingId;
      }

      id = R.id.view_address_top;
      View viewAddressTop = ViewBindings.findChildViewById(rootView, id);
      if (viewAddressTop == null) {
        break missingId;
      }

      id = R.id.view_filter;
      View viewFilter = ViewBindings.findChildViewById(rootView, id);
      if (viewFilter == null) {
        break missingId;
      }

      id = R.id.view_web_safe;
      View viewWebSafe = ViewBindings.findChildViewById(rootView, id);
      if (viewWebSafe == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views.
      return new ActivityWebsafeBinding((ConstraintLayout) rootView, ivBack, line1, line2,
          switchAdFilter, switchAdSafe, tvAdFilter, tvAdSafe, tvAdTips, tvCount, tvSafeTips,
          tvTitle, viewAdTotal, viewAddressTop, viewFilter, viewWebSafe);
    }
    // getResourceName gives package:type/entry form, so the message names the missing view as
    // declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
