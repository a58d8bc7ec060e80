/*
 * Gives typed access to the views of the activity_nightmode layout: a title bar, two radio
 * buttons, the LinearLayout holding them and a switch. Callers either inflate the layout through
 * an inflate overload, which always ends in bind, or hand an already inflated root straight to
 * bind. bind looks up every required child by id and builds a holder whose fields never change, or
 * throws naming the first id it could not find.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityNightmodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar finish;

  @NonNull
  public final RadioButton rbDayMode;

  @NonNull
  public final RadioButton rbNightMode;

  /**
   * Bound as a plain LinearLayout, so only LinearLayout methods are reachable through this field,
   * not RadioGroup ones.
   */
  @NonNull
  public final LinearLayout rgMode;

  @NonNull
  public final SwitchCompat switchFollowSystem;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each field is non-null once an
   * instance exists.
   */
  private ActivityNightmodeBinding(@NonNull LinearLayoutCompat rootView, @NonNull TitleBar finish,
      @NonNull RadioButton rbDayMode, @NonNull RadioButton rbNightMode,
      @NonNull LinearLayout rgMode, @NonNull SwitchCompat switchFollowSystem) {
    this.rootView = rootView;
    this.finish = finish;
    this.rbDayMode = rbDayMode;
    this.rbNightMode = rbNightMode;
    this.rgMode = rgMode;
    this.switchFollowSystem = switchFollowSystem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNightmodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNightmodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so its layout params are built, but never attaches here; attaching
    // by hand below keeps both paths ending in the same bind. If attachToParent is true and parent
    // is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_nightmode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNightmodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any lookup that finds nothing breaks out of this block to the throw below, so the return
    // inside is reached only when all five views exist.
    missingId: {
      id = R.id.finish;
      // findChildViewById searches the views beneath rootView, so the root itself is not matched
      // against these ids.
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.rbDayMode;
      RadioButton rbDayMode = ViewBindings.findChildViewById(rootView, id);
      if (rbDayMode == null) {
        break missingId;
      }

      id = R.id.rbNightMode;
      RadioButton rbNightMode = ViewBindings.findChildViewById(rootView, id);
      if (rbNightMode == null) {
        break missingId;
      }

      id = R.id.rgMode;
      LinearLayout rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.switchFollowSystem;
      SwitchCompat switchFollowSystem = ViewBindings.findChildViewById(rootView, id);
      if (switchFollowSystem == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here.
      return new ActivityNightmodeBinding((LinearLayoutCompat) rootView, finish, rbDayMode,
          rbNightMode, rgMode, switchFollowSystem);
    }
    // With rbDayMode missing, id still holds R.id.rbDayMode and the message ends with a name of
    // the form package:id/rbDayMode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
