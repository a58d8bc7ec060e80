// Stand-in for Volcengine VOD scenekit's list Item (com.bytedance.volc.vod.scenekit.ui.widgets.adatper; not served
// here): an entry of a page list, with its view type.
package com.bytedance.volc.vod.scenekit.ui.widgets.adatper;

public interface Item {
    int itemType();
}
