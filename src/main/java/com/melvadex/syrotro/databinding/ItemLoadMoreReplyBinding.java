/*
 * Groups a LinearLayout root with two TextView fields, loadMore and reply, each set once by the
 * private constructor and final afterwards. getRoot returns the root as the ViewBinding contract
 * requires.
 */
package com.melvadex.syrotro.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLoadMoreReplyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView loadMore;

  @NonNull
  public final TextView reply;

  private ItemLoadMoreReplyBinding(@NonNull LinearLayout rootView, @NonNull TextView loadMore,
      @NonNull TextView reply) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.reply = reply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
