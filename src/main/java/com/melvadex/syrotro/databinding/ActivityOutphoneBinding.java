/*
 * Gives typed access to the views of the activity_outphone layout: a button, a title bar, a check
 * box with its container, and four text views. Both inflate overloads funnel into bind, which
 * finds each of the eight children by id in turn and builds the holder, or stops at the first
 * absent one and throws naming it. The root is bound as a RelativeLayout.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityOutphoneBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TitleBar finish;

  /**
   * Bound as a CheckBox under id radio; its container, under radioLayout, is held as a separate
   * field.
   */
  @NonNull
  public final CheckBox radio;

  @NonNull
  public final LinearLayoutCompat radioLayout;

  /**
   * text, text1, text2 and xieyi are four distinct TextViews, each under an id of the same name.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView xieyi;

  /**
   * Only bind calls this, once all eight lookups have returned views, so no field is null.
   */
  private ActivityOutphoneBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull TitleBar finish, @NonNull CheckBox radio,
      @NonNull LinearLayoutCompat radioLayout, @NonNull TextView text, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView xieyi) {
    this.rootView = rootView;
    this.button = button;
    this.finish = finish;
    this.radio = radio;
    this.radioLayout = radioLayout;
    this.text = text;
    this.text1 = text1;
    this.text2 = text2;
    this.xieyi = xieyi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutphoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent, so it has no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching happens below, and a true flag with a null
    // parent throws from addView.
    View root = inflater.inflate(R.layout.activity_outphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOutphoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each null lookup jumps past the return to the throw after this block, with id left at the
    // failing view's id.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.radio;
      // The view under id radio must be a CheckBox for this typed lookup to succeed.
      CheckBox radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.radioLayout;
      LinearLayoutCompat radioLayout = ViewBindings.findChildViewById(rootView, id);
      if (radioLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.xieyi;
      TextView xieyi = ViewBindings.findChildViewById(rootView, id);
      if (xieyi == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityOutphoneBinding((RelativeLayout) rootView, button, finish, radio,
          radioLayout, text, text1, text2, xieyi);
    }
    // If text1 is the first missing view, the message ends with a name of the form
    // package:id/text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
