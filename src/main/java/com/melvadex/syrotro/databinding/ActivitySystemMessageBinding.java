/*
 * Wraps the activity_system_message layout so the message screen can reach its ConstraintLayout
 * root, RecyclerView, title TextView and a header view without findViewById. Both inflate
 * overloads produce the view tree and call bind. bind resolves recycler, tv_title and
 * view_message_top in that order and throws a NullPointerException on the first missing one.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * Message list page: header, title and the message list.
 */
public final class ActivitySystemMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to id recycler. A RecyclerView needs a layout manager and an adapter before it shows
   * items, and neither is set here.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any widget under id view_message_top satisfies bind; its class is
   * never checked.
   */
  @NonNull
  public final View messageTop;

  private ActivitySystemMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TextView title, @NonNull View messageTop) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.title = title;
    this.messageTop = messageTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. With attachToParent true, addView adds the root to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_system_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemMessageBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      // First lookup, so if all three ids are missing the error names recycler.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_message_top;
      View messageTop = ViewBindings.findChildViewById(rootView, id);
      if (messageTop == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ActivitySystemMessageBinding((ConstraintLayout) rootView, recycler, title,
          messageTop);
    }
    // Turns the stored id into its resource name for the message, e.g. the name for R.id.tv_title
    // when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
