/*
 * Holds typed references to the views of the item_ai_smart_entity layout: a FrameLayout root with
 * an icon, a title and a description. inflate builds the view tree from that layout and hands it
 * to bind. bind finds each child by ID in a fixed order and either returns a binding holding all
 * of them or throws, naming the first ID it could not find. The fields are final and set only by
 * the private constructor, so a binding never changes which views it points to.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiSmartEntityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView entityIcon;

  @NonNull
  public final TextView entityDesc;

  @NonNull
  public final TextView entityTitle;

  private ItemAiSmartEntityBinding(@NonNull FrameLayout rootView, @NonNull ImageView entityIcon,
      @NonNull TextView entityDesc, @NonNull TextView entityTitle) {
    this.rootView = rootView;
    this.entityIcon = entityIcon;
    this.entityDesc = entityDesc;
    this.entityTitle = entityTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSmartEntityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater can still use the parent to supply layout parameters
    // without adding the view. Attaching is done on the next line instead, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_ai_smart_entity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiSmartEntityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ivEntityIcon;
      ImageView entityIcon = ViewBindings.findChildViewById(rootView, id);
      if (entityIcon == null) {
        break missingId;
      }

      id = R.id.tvEntityDesc;
      TextView entityDesc = ViewBindings.findChildViewById(rootView, id);
      if (entityDesc == null) {
        break missingId;
      }

      id = R.id.tvEntityTitle;
      TextView entityTitle = ViewBindings.findChildViewById(rootView, id);
      if (entityTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a root of any other type throws
      // ClassCastException here.
      return new ItemAiSmartEntityBinding((FrameLayout) rootView, entityIcon, entityDesc,
          entityTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
