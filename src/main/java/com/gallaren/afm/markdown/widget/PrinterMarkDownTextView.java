package com.gallaren.afm.markdown.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gallaren.afm.StreamStateListener;
import com.gallaren.afm.ViewTextSource;

import app.style.ThemeConfig;
import io.noties.markwon.Markwon;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A text view that renders markdown and, like a printer, reveals text that is added to it a few
 * characters at a time (setStreamConfig sets the pace). The whole source text is kept and is what
 * getMarkdown returns, even while part of it is still to be shown.
 */
public class PrinterMarkDownTextView extends AppCompatTextView implements ViewTextSource {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder origin = new StringBuilder();
    private Markwon markwon;
    private int shown;
    private long intervalMs = 30;
    private int charsPerTick = 1;
    private boolean streaming;
    private StreamStateListener streamStateListener;
    private Function2<Integer, Integer, Unit> sizeChangedListener;

    private final Runnable printer = new Runnable() {
        @Override
        public void run() {
            shown = Math.min(origin.length(), shown + charsPerTick);
            render();
            if (shown < origin.length()) {
                handler.postDelayed(this, intervalMs);
            } else {
                setStreaming(false);
            }
        }
    };

    public PrinterMarkDownTextView(Context context) {
        this(context, null);
    }

    public PrinterMarkDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PrinterMarkDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the text colour from the theme's title style; the listener hears stream start/stop. */
    public void applyTheme(ThemeConfig theme, StreamStateListener listener) {
        if (theme != null && theme.titleStyle != null) {
            setTextColor(theme.titleStyle.getColor());
        }
        streamStateListener = listener;
    }

    /** Shows charsPerTick more characters every intervalMs while streaming. */
    public void setStreamConfig(long intervalMs, int charsPerTick) {
        this.intervalMs = Math.max(0, intervalMs);
        this.charsPerTick = Math.max(1, charsPerTick);
    }

    /** Replaces the whole text and shows it at once. */
    public void setMarkdown(String markdown) {
        handler.removeCallbacks(printer);
        origin.setLength(0);
        if (markdown != null) origin.append(markdown);
        shown = origin.length();
        setStreaming(false);
        render();
    }

    /** The whole source text added so far. */
    public String getMarkdown() {
        return origin.toString();
    }

    /** Adds a streamed chunk, printed gradually. */
    public void appendMarkdown(String chunk) {
        appendMarkdown(chunk, true);
    }

    /** Adds a chunk; printed gradually when stream is true, else shown at once. */
    public void appendMarkdown(String chunk, boolean stream) {
        if (chunk != null) origin.append(chunk);
        if (!stream) {
            handler.removeCallbacks(printer);
            shown = origin.length();
            setStreaming(false);
            render();
        } else if (!streaming && shown < origin.length()) {
            setStreaming(true);
            handler.post(printer);
        }
    }

    public void setSizeChangedListener(Function2<Integer, Integer, Unit> listener) {
        sizeChangedListener = listener;
    }

    @Override
    public int getViewMaxWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public String getOriginText() {
        return origin.toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) sizeChangedListener.invoke(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(printer);
        if (shown < origin.length()) {
            shown = origin.length();
            render();
        }
        setStreaming(false);
        super.onDetachedFromWindow();
    }

    private void render() {
        if (markwon == null) markwon = Markwon.create(getContext());
        markwon.setMarkdown(this, origin.substring(0, shown));
    }

    private void setStreaming(boolean value) {
        if (streaming == value) return;
        streaming = value;
        if (streamStateListener != null) streamStateListener.onStreamOutStateChanged(value);
    }
}
