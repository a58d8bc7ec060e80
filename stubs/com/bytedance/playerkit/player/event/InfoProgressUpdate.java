// Stand-in for Volcengine VOD playerkit's InfoProgressUpdate event (com.bytedance.playerkit.player.event; not served
// here): the play position and the duration, in milliseconds.
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.utils.event.Event;

public class InfoProgressUpdate extends Event {
    public final long currentPosition;
    public final long duration;

    public InfoProgressUpdate(long currentPosition, long duration) {
        super(3012);
        this.currentPosition = currentPosition;
        this.duration = duration;
    }
}
