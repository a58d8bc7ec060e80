// Stand-in for Volcengine VOD playerkit's MediaSource (com.bytedance.playerkit.player.source; not served here): what a
// player plays: an id and a url (and a cover), with extras.
package com.bytedance.playerkit.player.source;

import android.text.TextUtils;

import com.bytedance.playerkit.utils.ExtraObject;

public class MediaSource extends ExtraObject implements java.io.Serializable {
    /** Boolean extra: a player of this source starts where the last one stopped (ProgressRecorder). */
    public static final String EXTRA_SYNC_PROGRESS = "extra_sync_progress";
    private final String mediaId;
    private final String url;
    private String coverUrl;

    public MediaSource(String mediaId, String url) {
        this.mediaId = mediaId;
        this.url = url;
    }

    public String getMediaId() { return mediaId; }

    public String getCoverUrl() { return coverUrl; }

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public static boolean mediaEquals(MediaSource a, MediaSource b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return TextUtils.equals(a.mediaId, b.mediaId) && TextUtils.equals(a.url, b.url);
    }

    public static String dump(MediaSource source) {
        return source == null ? "null" : "MediaSource{" + source.mediaId + ", " + source.url + "}";
    }
}
