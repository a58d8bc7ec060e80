/*
 * Binds the dialog_welcome layout: a LinearLayout root holding one Button and four TextViews,
 * exposed as typed fields. inflate builds the view tree without attaching it and passes it to
 * bind. bind finds the five children in order and returns a binding only when all of them are
 * present. Otherwise it throws with the resource name of the first view not found.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.R;

public final class DialogWelcomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final TextView tvContent4;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvTitle;

  private DialogWelcomeBinding(@NonNull LinearLayout rootLayout, @NonNull Button btnAgree,
      @NonNull TextView tvContent4, @NonNull TextView tvGreeting, @NonNull TextView tvRefuse,
      @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnAgree = btnAgree;
    this.tvContent4 = tvContent4;
    this.tvGreeting = tvGreeting;
    this.tvRefuse = tvRefuse;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as inflate(inflater, null, false). The null parent is never reached because nothing is
   * attached.
   */
  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent; a true attachToParent then
    // adds it by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labelled block: each failed lookup breaks out with id holding the absent view's id, so only
    // failure reaches the code after it.
    missingId: {
      id = R.id.btnAgree;
      // findChildViewById gives null when no view under rootView carries the id.
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.tvContent4;
      TextView tvContent4 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent4 == null) {
        break missingId;
      }

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tvRefuse;
      TextView tvRefuse = ViewBindings.findChildViewById(rootView, id);
      if (tvRefuse == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A root that is not a LinearLayout fails
      // here with ClassCastException, not with the missing-view message.
      return new DialogWelcomeBinding((LinearLayout) rootView, btnAgree, tvContent4, tvGreeting,
          tvRefuse, tvTitle);
    }
    // Converts the failed id to its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
