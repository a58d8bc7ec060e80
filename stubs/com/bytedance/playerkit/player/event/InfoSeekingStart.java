// Stand-in for Volcengine VOD playerkit's InfoSeekingStart event (com.bytedance.playerkit.player.event; not served
// here): a seek begins, from one position to another (milliseconds).
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.utils.event.Event;

public class InfoSeekingStart extends Event {
    public final long from;
    public final long to;

    public InfoSeekingStart(long from, long to) {
        super(3010);
        this.from = from;
        this.to = to;
    }
}
