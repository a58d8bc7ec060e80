/*
 * Holds typed references to a profile-style layout: two images, a title bar, a text view, a
 * RelativeLayout row and three included rows. The included rows are each wrapped in an
 * ItemTrsmdlsyionBinding. inflate builds the layout and passes its root to bind. bind resolves
 * nine children in a fixed order, wrapping each included row right after its null check. It
 * returns an instance only when every lookup succeeds, and otherwise throws with the name of the
 * first missing ID.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityHeadBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Found under the layout ID finish, not titleBar.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RelativeLayout itemAvatar;

  /**
   * The three rows below are separate bindings over included views found by item_name, item_phone
   * and item_text. Their own children are reached through these objects, not through fields of
   * this class.
   */
  @NonNull
  public final ItemTrsmdlsyionBinding itemName;

  @NonNull
  public final ItemTrsmdlsyionBinding itemPhone;

  @NonNull
  public final ItemTrsmdlsyionBinding itemText;

  @NonNull
  public final TextView tvText;

  /**
   * Found under the layout ID you.
   */
  @NonNull
  public final ImageView youImage;

  /**
   * Private; instances come only from bind, which has already checked and wrapped every child.
   */
  private ActivityHeadBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView avatar,
      @NonNull TitleBar titleBar, @NonNull RelativeLayout itemAvatar,
      @NonNull ItemTrsmdlsyionBinding itemName, @NonNull ItemTrsmdlsyionBinding itemPhone,
      @NonNull ItemTrsmdlsyionBinding itemText, @NonNull TextView tvText,
      @NonNull ImageView youImage) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.titleBar = titleBar;
    this.itemAvatar = itemAvatar;
    this.itemName = itemName;
    this.itemPhone = itemPhone;
    this.itemText = itemText;
    this.tvText = tvText;
    this.youImage = youImage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; attaching is done
    // by addView below.
    View root = inflater.inflate(R.layout.activity_head, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.item_avatar;
      RelativeLayout itemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemAvatar == null) {
        break missingId;
      }

      id = R.id.item_name;
      View itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }
      // The null check must come first, because bind is only handed a view that was actually
      // found. Any failure inside the nested bind comes from that call, not from the missingId
      // block here.
      ItemTrsmdlsyionBinding binditemName = ItemTrsmdlsyionBinding.bind(itemName);

      id = R.id.item_phone;
      View itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binditemPhone = ItemTrsmdlsyionBinding.bind(itemPhone);

      id = R.id.item_text;
      View itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binditemText = ItemTrsmdlsyionBinding.bind(itemText);

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.you;
      ImageView youImage = ViewBindings.findChildViewById(rootView, id);
      if (youImage == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or the cast throws ClassCastException.
      return new ActivityHeadBinding((LinearLayoutCompat) rootView, avatar, titleBar, itemAvatar,
          binditemName, binditemPhone, binditemText, tvText, youImage);
    }
    // For example, if item_phone is missing, id still holds item_phone, because avatar, finish,
    // item_avatar and item_name were found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
