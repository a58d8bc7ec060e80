// Stand-in for Volcengine VOD playerkit's Player (com.bytedance.playerkit.player; not served here). It decodes nothing:
// it keeps a player's state (preparing, started, paused, completed, released), position, speed and looping, and
// reports each change to its listeners as the events the real player sends; while started, its position moves on
// and a progress update goes out once a second (on the main looper).
package com.bytedance.playerkit.player;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.playerkit.player.event.InfoProgressUpdate;
import com.bytedance.playerkit.player.event.InfoSeekingStart;
import com.bytedance.playerkit.player.event.StatePaused;
import com.bytedance.playerkit.player.event.StateStarted;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.utils.ProgressRecorder;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;

public class Player {
    public static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_STARTED = 3,
            STATE_PAUSED = 4, STATE_COMPLETED = 5, STATE_RELEASED = 6;

    private final Dispatcher dispatcher = new Dispatcher();
    private final MediaSource source;
    private int state = STATE_IDLE;
    private long position;
    private float speed = 1f;
    private boolean looping;

    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) return;
            position += (long) (1000 * speed);
            send(new InfoProgressUpdate(position, getDuration()));
            ticker.postDelayed(this, 1000);
        }
    };

    public Player(MediaSource source) { this.source = source; }

    public void addPlayerListener(Dispatcher.EventListener listener) { dispatcher.addEventListener(listener); }

    public void removePlayerListener(Dispatcher.EventListener listener) { dispatcher.removeEventListener(listener); }

    private void send(Event event) { dispatcher.dispatchEvent(event.owner(this)); }

    public MediaSource getDataSource() { return source; }

    /** Prepares the source: with nothing to decode it is ready at once, at its recorded position. */
    public void prepare() {
        if (state != STATE_IDLE) return;
        state = STATE_PREPARING;
        send(new Event(2002));
        if (source != null && Boolean.TRUE.equals(source.getExtra(MediaSource.EXTRA_SYNC_PROGRESS, Boolean.class))) {
            position = ProgressRecorder.getProgress(source.getMediaId());
        }
        state = STATE_PREPARED;
        send(new Event(2003));
    }

    public void start() {
        if (state == STATE_RELEASED || state == STATE_STARTED) return;
        if (state == STATE_IDLE) prepare();
        if (state == STATE_COMPLETED) position = 0;
        send(new Event(1003));
        state = STATE_STARTED;
        send(new StateStarted());
        ticker.removeCallbacks(tick);
        ticker.postDelayed(tick, 1000);
    }

    public void pause() {
        if (state != STATE_STARTED) return;
        send(new Event(1004));
        state = STATE_PAUSED;
        send(new StatePaused());
    }

    public void seekTo(long positionMs) {
        if (!isInPlaybackState()) return;
        long from = position;
        position = Math.max(0, positionMs);
        send(new InfoSeekingStart(from, position));
        send(new InfoProgressUpdate(position, getDuration()));
        send(new Event(3011));
    }

    public void release() {
        if (state == STATE_RELEASED) return;
        if (source != null) ProgressRecorder.recordProgress(source.getMediaId(), position);
        state = STATE_RELEASED;
        send(new Event(2007));
    }

    public boolean isPlaying() { return state == STATE_STARTED; }

    public boolean isPaused() { return state == STATE_PAUSED; }

    public boolean isCompleted() { return state == STATE_COMPLETED; }

    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    public boolean isLooping() { return looping; }

    /**
     * In this stub, looping is only stored: nothing ever moves the state to completed, and the
     * position keeps rising with no end. The playerkit Player, by contrast, completes at the end
     * of the media and restarts it when looping is on.
     */
    public void setLooping(boolean looping) { this.looping = looping; }

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    public long getCurrentPosition() { return position; }

    /** Unknown (0): nothing is decoded to learn it. */
    public long getDuration() { return 0L; }

    /**
     * Always 0 in this stub, unlike the playerkit Player, which reports how much of the media it
     * has buffered.
     */
    public int getBufferedPercentage() { return 0; }
}
