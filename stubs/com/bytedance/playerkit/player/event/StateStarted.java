// Stand-in for Volcengine VOD playerkit's StateStarted event (com.bytedance.playerkit.player.event; not served here).
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.utils.event.Event;

public class StateStarted extends Event {
    public StateStarted() { super(2004); }
}
