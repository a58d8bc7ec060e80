// Stand-in for Volcengine VOD playerkit's InfoBufferingUpdate event (com.bytedance.playerkit.player.event; not served
// here): how much of the media is buffered, in percent.
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.utils.event.Event;

public class InfoBufferingUpdate extends Event {
    public final int percent;

    public InfoBufferingUpdate(int percent) {
        super(3009);
        this.percent = percent;
    }
}
