// Stand-in for Volcengine VOD playerkit's Event (com.bytedance.playerkit.utils.event; not served here): one event of a
// player or playback, with its code and the object that sent it.
package com.bytedance.playerkit.utils.event;

public class Event {
    private final int code;
    private Object owner;

    public Event(int code) { this.code = code; }

    public int code() { return code; }

    public Event owner(Object owner) { this.owner = owner; return this; }

    public <T> T owner(Class<T> clazz) { return clazz.isInstance(owner) ? clazz.cast(owner) : null; }

    public <E extends Event> E cast(Class<E> clazz) { return clazz.isInstance(this) ? clazz.cast(this) : null; }
}
