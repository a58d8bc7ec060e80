/*
 * Binds the dialog_unbind_wechat layout, whose root is a ScrollView, to its child views: a
 * bindState container, a bind-new Button, a close image, an account-name text, three tip texts, a
 * title and an unbind text. The single inflate method takes a parent and an attach flag and hands
 * off to bind. bind resolves all nine children in a set order and throws on the first absent one.
 * Because every view is found before the constructor runs, a returned binding holds no null view.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogUnbindWechatBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout bindState;

  @NonNull
  public final Button btnBindNew;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTip3;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnbind;

  /**
   * Private, so only bind creates instances, after all nine lookups succeed.
   */
  private DialogUnbindWechatBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout bindState, @NonNull Button btnBindNew, @NonNull ImageView ivClose,
      @NonNull TextView tvAccountName, @NonNull TextView tvTip1, @NonNull TextView tvTip2,
      @NonNull TextView tvTip3, @NonNull TextView tvTitle, @NonNull TextView tvUnbind) {
    this.rootView = rootView;
    this.bindState = bindState;
    this.btnBindNew = btnBindNew;
    this.ivClose = ivClose;
    this.tvAccountName = tvAccountName;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTip3 = tvTip3;
    this.tvTitle = tvTitle;
    this.tvUnbind = tvUnbind;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Typed as ScrollView, so callers get the root without a cast.
    return rootView;
  }

  @NonNull
  public static DialogUnbindWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is the class's only inflate method; pass null and false for a detached tree. When
    // attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_unbind_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnbindWechatBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id keeps the last id searched, so after a break it is the missing view's id. If tvTip2 is
    // absent, the lookups stop there, tvTip3, tvTitle and tvUnbind are never searched, and the
    // message names tvTip2.
    missingId: {
      id = R.id.bindState;
      LinearLayout bindState = ViewBindings.findChildViewById(rootView, id);
      if (bindState == null) {
        break missingId;
      }

      id = R.id.btnBindNew;
      Button btnBindNew = ViewBindings.findChildViewById(rootView, id);
      if (btnBindNew == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvTip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tvTip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tvTip3;
      TextView tvTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip3 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView; any other type throws ClassCastException.
      return new DialogUnbindWechatBinding((ScrollView) rootView, bindState, btnBindNew, ivClose,
          tvAccountName, tvTip1, tvTip2, tvTip3, tvTitle, tvUnbind);
    }
    // getResourceName yields the qualified name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
