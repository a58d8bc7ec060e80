/*
 * Binds an error page: bind finds eleven required views, among them a reload Button, a
 * network-check text, title and description texts, an icon container with four images, and two
 * line views. It stores them with the RelativeLayout root, which appears twice, as rootView and as
 * errorPageLayout. Lookups stop at the first missing ID, whose resource name is reported in a
 * NullPointerException thrown after the labeled block.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemWebErrorBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnCheckNetwork;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final TextView errorDesc;

  @NonNull
  public final RelativeLayout errorPageLayout;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * Four ImageViews and two plain Views share types here, so passing them out of order still
   * compiles but binds iv1 to iv4 or line1 and line2 to the wrong fields.
   */
  private ItemWebErrorBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCheckNetwork,
      @NonNull Button btnReload, @NonNull TextView errorDesc,
      @NonNull RelativeLayout errorPageLayout, @NonNull TextView errorTitle,
      @NonNull LinearLayout iconContainer, @NonNull ImageView iv1, @NonNull ImageView iv2,
      @NonNull ImageView iv3, @NonNull ImageView iv4, @NonNull View line1, @NonNull View line2) {
    this.rootView = rootView;
    this.btnCheckNetwork = btnCheckNetwork;
    this.btnReload = btnReload;
    this.errorDesc = errorDesc;
    this.errorPageLayout = errorPageLayout;
    this.errorTitle = errorTitle;
    this.iconContainer = iconContainer;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemWebErrorBinding bind(View rootView) {
    int id;
    // Because id is set before each search, a break reports the first gap; if iv3 is missing, iv1
    // and iv2 are found, the block breaks at iv3, and iv4, line1 and line2 are never searched.
    missingId: {
      id = R.id.btn_check_network;
      TextView btnCheckNetwork = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckNetwork == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      Button btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.error_desc;
      TextView errorDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorDesc == null) {
        break missingId;
      }

      // The cast sits between the error_desc and error_title lookups, so a missing button or
      // description is reported first; a root that is not a RelativeLayout throws
      // ClassCastException here, before the title is searched.
      RelativeLayout errorPageLayout = (RelativeLayout) rootView;

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.icon_container;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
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

      // errorPageLayout is passed twice, once as rootView and once as the field of the same name,
      // so both refer to one object.
      return new ItemWebErrorBinding(errorPageLayout, btnCheckNetwork, btnReload,
          errorDesc, errorPageLayout, errorTitle, iconContainer, iv1, iv2, iv3, iv4, line1, line2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
