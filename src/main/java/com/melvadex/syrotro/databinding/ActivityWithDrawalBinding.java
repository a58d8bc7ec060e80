/*
 * Holds the inflated activity_with_drawal layout: a ConstraintLayout root with background, back,
 * account and WeChat images, a RecyclerView, a top spacer view and thirteen text views. The
 * inflate overloads create the tree and pass it to bind. bind resolves each child by ID in a fixed
 * order and builds the binding only when all of them are found. Otherwise it throws, naming the
 * first ID that was absent. contentLayout is not looked up but taken from the root, so it and
 * rootView are the same object.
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

public final class ActivityWithDrawalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cashBg;

  @NonNull
  public final AppCompatImageView accountMoreIcon;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView wechatIcon;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Alias of rootView, assigned from the cast root in bind rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Declared as plain View, so whatever widget class the layout uses for top_view matches without
   * a cast failure, but callers get only View methods.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView accountMoreText;

  @NonNull
  public final AppCompatTextView coinText;

  @NonNull
  public final AppCompatTextView incomeText;

  @NonNull
  public final AppCompatTextView numText;

  @NonNull
  public final AppCompatTextView rateText;

  @NonNull
  public final AppCompatTextView recordText;

  @NonNull
  public final AppCompatTextView ruleText;

  @NonNull
  public final AppCompatTextView seeCoinText;

  @NonNull
  public final AppCompatTextView tipsText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView wechatText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityWithDrawalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cashBg, @NonNull AppCompatImageView accountMoreIcon,
      @NonNull AppCompatImageView backIcon, @NonNull AppCompatImageView wechatIcon,
      @NonNull RecyclerView recycler, @NonNull ConstraintLayout contentLayout,
      @NonNull View topView, @NonNull AppCompatTextView accountMoreText,
      @NonNull AppCompatTextView coinText, @NonNull AppCompatTextView incomeText,
      @NonNull AppCompatTextView numText, @NonNull AppCompatTextView rateText,
      @NonNull AppCompatTextView recordText, @NonNull AppCompatTextView ruleText,
      @NonNull AppCompatTextView seeCoinText, @NonNull AppCompatTextView tipsText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView wechatText) {
    this.rootView = rootView;
    this.cashBg = cashBg;
    this.accountMoreIcon = accountMoreIcon;
    this.backIcon = backIcon;
    this.wechatIcon = wechatIcon;
    this.recycler = recycler;
    this.contentLayout = contentLayout;
    this.topView = topView;
    this.accountMoreText = accountMoreText;
    this.coinText = coinText;
    this.incomeText = incomeText;
    this.numText = numText;
    this.rateText = rateText;
    this.recordText = recordText;
    this.ruleText = ruleText;
    this.seeCoinText = seeCoinText;
    this.tipsText = tipsText;
    this.titleText = titleText;
    this.wechatText = wechatText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithDrawalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithDrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so parent only contributes layout params. The manual addView below
    // handles attaching and throws if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.activity_with_drawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithDrawalBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so breaking out of this block leaves id set to the ID
    // that was not found. Steps run in declaration order and stop at the first miss.
    missingId: {
      id = R.id.cash_bg;
      // The lookup result is cast to the variable's type, so a view with this ID but a different
      // class throws ClassCastException instead of reaching the missing-view exit.
      AppCompatImageView cashBg = ViewBindings.findChildViewById(rootView, id);
      if (cashBg == null) {
        break missingId;
      }

      id = R.id.iv_account_more;
      AppCompatImageView accountMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountMoreIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      AppCompatImageView wechatIcon = ViewBindings.findChildViewById(rootView, id);
      if (wechatIcon == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, since the helper searches only the
      // root's descendants. A root of another class throws ClassCastException at this point.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_account_more;
      AppCompatTextView accountMoreText = ViewBindings.findChildViewById(rootView, id);
      if (accountMoreText == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      AppCompatTextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.tv_income;
      AppCompatTextView incomeText = ViewBindings.findChildViewById(rootView, id);
      if (incomeText == null) {
        break missingId;
      }

      id = R.id.tv_num;
      AppCompatTextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      AppCompatTextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.tv_record;
      AppCompatTextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      AppCompatTextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.tv_see_coin;
      AppCompatTextView seeCoinText = ViewBindings.findChildViewById(rootView, id);
      if (seeCoinText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      AppCompatTextView wechatText = ViewBindings.findChildViewById(rootView, id);
      if (wechatText == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. Thirteen of these are
      // AppCompatTextView, so swapping two would still compile yet bind the wrong text views.
      return new ActivityWithDrawalBinding((ConstraintLayout) rootView, cashBg, accountMoreIcon,
          backIcon, wechatIcon, recycler, contentLayout, topView, accountMoreText, coinText,
          incomeText, numText, rateText, recordText, ruleText, seeCoinText, tipsText, titleText,
          wechatText);
    }
    // Resolves the numeric ID to its package:type/entry resource name, for example an entry of
    // id/tv_rule, and reports it in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
