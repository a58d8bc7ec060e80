// Stand-in for Volcengine VOD scenekit's VideoItem (com.bytedance.volc.vod.scenekit.data.model; not served here): one
// video of a list: its id, play url and cover, with extras; it turns into the MediaSource a player plays.
package com.bytedance.volc.vod.scenekit.data.model;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.ExtraObject;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;

import java.util.ArrayList;
import java.util.List;

public class VideoItem extends ExtraObject implements Item {
    public static final int VIDEO_TYPE = 0;
    private static final String EXTRA_VIDEO_ITEM = "extra_video_item";

    private String vid;
    private String playUrl;
    private String cover;
    private String tag;
    private String subTag;
    private boolean syncProgress;

    public static VideoItem createUrlItem(String vid, String playUrl, String cover) {
        VideoItem item = new VideoItem();
        item.vid = vid;
        item.playUrl = playUrl;
        item.cover = cover;
        return item;
    }

    public String getVid() { return vid; }

    public String getCover() { return cover; }

    @Override
    public int itemType() { return VIDEO_TYPE; }

    public static MediaSource toMediaSource(VideoItem item) {
        if (item == null) return null;
        MediaSource source = new MediaSource(item.vid, item.playUrl);
        source.setCoverUrl(item.cover);
        source.putExtra(EXTRA_VIDEO_ITEM, item);
        source.putExtra(MediaSource.EXTRA_SYNC_PROGRESS, item.syncProgress);
        return source;
    }

    /** The VideoItem a MediaSource was made from. */
    public static VideoItem get(MediaSource source) {
        return source == null ? null : source.getExtra(EXTRA_VIDEO_ITEM, VideoItem.class);
    }

    public static List<VideoItem> findVideoItems(List<? extends Item> items) {
        List<VideoItem> result = new ArrayList<>();
        if (items != null) for (Item i : items) if (i instanceof VideoItem) result.add((VideoItem) i);
        return result;
    }

    public static void tag(List<VideoItem> items, String tag, String subTag) {
        if (items == null) return;
        for (VideoItem item : items) {
            item.tag = tag;
            item.subTag = subTag;
        }
    }

    /** Whether a player of this video starts at the position last recorded for it (ProgressRecorder). */
    public static void syncProgress(VideoItem item, boolean sync) {
        if (item != null) item.syncProgress = sync;
    }
}
