// Stand-in for Volcengine VOD scenekit's ViewHolder (com.bytedance.volc.vod.scenekit.ui.widgets.adatper; not served
// here): a page of the list, bound to one Item; the page list sends it actions (play, pause, stop).
package com.bytedance.volc.vod.scenekit.ui.widgets.adatper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ViewHolder extends RecyclerView.ViewHolder {
    public interface Factory {
        ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    public ViewHolder(View itemView) { super(itemView); }

    public abstract void bind(List<Item> items, int position);

    public abstract Item getBindingItem();

    public void executeAction(int action, Object payload) { }
}
