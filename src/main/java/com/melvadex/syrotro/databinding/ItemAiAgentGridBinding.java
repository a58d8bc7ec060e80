/*
 * Creates the view for a grid item with a circular avatar and a name. inflate builds the
 * item_ai_agent_grid layout, adds it to the parent only when asked, and hands the new root to
 * bind. bind resolves iv and tv, or throws a NullPointerException naming the missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.melvadex.syrotro.R;

public final class ItemAiAgentGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DPCircleImage avatar;

  @NonNull
  public final AppCompatTextView nameText;

  private ItemAiAgentGridBinding(@NonNull LinearLayout rootView, @NonNull DPCircleImage avatar,
      @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiAgentGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false for attachment makes inflate return the item's own root rather than the
    // parent, and bind then casts that root to LinearLayout. The parent still supplies layout
    // parameters for the inflated view.
    View root = inflater.inflate(R.layout.item_ai_agent_grid, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the view stays in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiAgentGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv;
      DPCircleImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemAiAgentGridBinding((LinearLayout) rootView, avatar, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
