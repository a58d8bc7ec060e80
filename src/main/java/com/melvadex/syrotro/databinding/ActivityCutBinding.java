/*
 * Gives typed access to the views of R.layout.activity_cut: two TextViews, a TitleBar and a
 * SwitchCompat, under a LinearLayout root. inflate builds the tree and hands its root to bind.
 * bind checks the four children in order and either constructs the binding or throws
 * NullPointerException naming the first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityCutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView dev;

  /**
   * Although the field is called finish, it holds the TitleBar found under R.id.finish, not a
   * button.
   */
  @NonNull
  public final TitleBar finish;

  @NonNull
  public final SwitchCompat switchFollowSystem;

  private ActivityCutBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView dev, @NonNull TitleBar finish, @NonNull SwitchCompat switchFollowSystem) {
    this.rootView = rootView;
    this.content = content;
    this.dev = dev;
    this.finish = finish;
    this.switchFollowSystem = switchFollowSystem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so the returned root is the inflated layout and
    // not the parent. That matters because bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCutBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    // If content is missing, bind reports R.id.content even when later children are also absent,
    // because checking stops at the first null.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dev;
      TextView dev = ViewBindings.findChildViewById(rootView, id);
      if (dev == null) {
        break missingId;
      }

      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.switchFollowSystem;
      SwitchCompat switchFollowSystem = ViewBindings.findChildViewById(rootView, id);
      if (switchFollowSystem == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException after all lookups succeed.
      return new ActivityCutBinding((LinearLayout) rootView, content, dev, finish,
          switchFollowSystem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
