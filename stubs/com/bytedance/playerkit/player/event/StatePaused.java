// Stand-in for Volcengine VOD playerkit's StatePaused event (com.bytedance.playerkit.player.event; not served here).
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.utils.event.Event;

public class StatePaused extends Event {
    public StatePaused() { super(2005); }
}
