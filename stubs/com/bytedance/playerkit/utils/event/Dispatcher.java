// Stand-in for Volcengine VOD playerkit's Dispatcher (com.bytedance.playerkit.utils.event; not served here): hands
// events to its listeners, in the order they were added.
package com.bytedance.playerkit.utils.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Dispatcher {
    public interface EventListener {
        void onEvent(Event event);
    }

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }

    public void removeEventListener(EventListener listener) { listeners.remove(listener); }

    public void dispatchEvent(Event event) { for (EventListener l : listeners) l.onEvent(event); }
}
