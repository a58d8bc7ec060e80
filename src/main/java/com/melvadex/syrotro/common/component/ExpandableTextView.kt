/*
 * Shows text cut to a set number of lines with a clickable tail that expands it, and a clickable
 * tail on the full text that collapses it again. Every setText call goes through
 * setTextWithExpansion, which stores the full text, sets it with the collapsed line limit and
 * waits for a measured size, via a one-shot global layout listener if needed, before
 * updateCollapseState checks the line count. That check decides whether the text overflows and
 * whether showCollapsedText or showExpandedText builds the spanned text. The fields text,
 * expanded, overflowing and laidOut carry this state between calls, and expand, collapse and the
 * setters rely on it.
 */
package com.melvadex.syrotro.common.component

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.widget.AppCompatTextView

import com.melvadex.syrotro.R

class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var collapsedMaxLines = 2
    private var actionTextColor = Color.parseColor("#1E90FF")
    private var expanded = false
    private var overflowing = false
    /**
     * Full text as last set, kept apart from what the view shows, which may be cut or carry an
     * extra tail.
     */
    private var text: CharSequence = ""
    private var listener: OnExpandedChangedListener? = null
    /**
     * True once a layout with positive width and height has been used for the current text; until
     * then setExpanded only records the wanted state.
     */
    private var laidOut = false

    init {
        // The finally block recycles the styled attributes even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0).apply {
            try {
                collapsedMaxLines = getInt(R.styleable.ExpandableTextView_collapsedMaxLines, 2)
                actionTextColor = getColor(R.styleable.ExpandableTextView_actionTextColor, actionTextColor)
            } finally {
                recycle()
            }
        }
        // LinkMovementMethod lets the ClickableSpan tails receive taps, and the transparent
        // highlight hides the press colour.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
        // The superclass constructor sets the attribute text before the fields above are
        // initialised, so that text is applied again here.
        setText(super.getText())
    }

    interface OnExpandedChangedListener { fun onExpandedChanged(expanded: Boolean) }

    fun setOnExpandedChangedListener(listener: OnExpandedChangedListener) { this.listener = listener }

    // Default text setting: no explicit expanded state (kept for the same text, reset for new text)
    override fun setText(text: CharSequence?, type: BufferType?) {
        setTextWithExpansion(text, null, type)
    }

    /**
     * A null expanded keeps the current state for the same text and resets to collapsed for new
     * text, while true or false forces it. Example: setting the same string again after layout
     * with expanded true only calls applyExpanded and leaves the spans untouched.
     */
    fun setTextWithExpansion(text: CharSequence?, expanded: Boolean?, type: BufferType? = null) {
        val newText = text ?: ""
        val sameText = this.text == newText
        // If same text and already measured, don't touch spans or re-apply text; optionally sync expanded state.
        if (sameText && laidOut) {
            if (expanded != null && this.expanded != expanded) {
                applyExpanded(expanded)
            }
            return
        }
        this.text = newText
        // Empty text never overflows, so it counts as measured and collapsed at once.
        if (newText.isEmpty()) {
            overflowing = false; this.expanded = false; laidOut = true
            super.setText("", type ?: BufferType.NORMAL); return
        }
        if (expanded != null) this.expanded = expanded else if (!sameText) this.expanded = false
        overflowing = false
        // Always show collapsed state initially
        super.setText(this.text, type ?: BufferType.NORMAL)
        maxLines = collapsedMaxLines
        // Without a size the layout has no usable line count yet, so the check waits for the first
        // layout with positive width and height.
        if (width <= 0 || height <= 0) {
            laidOut = false
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // If another path has already marked the text measured, the listener only
                    // removes itself.
                    if (laidOut) viewTreeObserver.removeOnGlobalLayoutListener(this)
                    else if (width > 0 && height > 0) {
                        laidOut = true
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updateCollapseState()
                    }
                }
            })
        } else {
            laidOut = true
            updateCollapseState()
        }
    }

    private fun updateCollapseState() {
        if (this.text.isEmpty()) { overflowing = false; expanded = false; return }
        val layout = layout ?: return
        // Example: with collapsedMaxLines 2, a text that lays out in 3 lines overflows and gets a
        // tail, while one of 2 lines is shown whole with no line limit.
        overflowing = layout.lineCount > collapsedMaxLines
        if (overflowing) {
            if (expanded) showExpandedText() else showCollapsedText()
        } else {
            expanded = false
            maxLines = Integer.MAX_VALUE
            super.setText(this.text, BufferType.NORMAL)
        }
    }

    private fun showCollapsedText() {
        val fullText = this.text
        val layout = layout ?: return
        if (layout.lineCount <= collapsedMaxLines) {
            overflowing = false; expanded = false
            maxLines = Integer.MAX_VALUE
            super.setText(fullText, BufferType.NORMAL)
            return
        }
        // Index collapsedMaxLines - 1 is the last visible line, so only the characters between its
        // start and end are trimmed.
        val end = layout.getLineEnd(collapsedMaxLines - 1)
        val ellipsis = " ...展开"
        val tp = paint
        val ellipsisWidth = tp.measureText(ellipsis)
        // Usable width is the view width minus horizontal padding and the width of two spaces as a
        // margin.
        val available = width - paddingLeft - paddingRight - 2 * tp.measureText("  ")
        val lineStart = layout.getLineStart(collapsedMaxLines - 1)
        var cut = end
        var sub = fullText.subSequence(lineStart, cut).toString()
        var subWidth = tp.measureText(sub.trimEnd())
        // Characters are dropped until the last visible line plus the tail fits the width of one
        // line.
        while (cut > lineStart && subWidth + ellipsisWidth > available) { cut--; sub = fullText.subSequence(lineStart, cut).toString(); subWidth = tp.measureText(sub.trimEnd()) }
        // Everything before the last visible line is kept, and trailing whitespace is dropped so
        // the tail follows the last visible character.
        val displayText = fullText.subSequence(0, cut).toString().trimEnd()
        val span = SpannableStringBuilder(displayText)
        span.append(ellipsis)
        // The span covers the last 6 characters, the whole tail string, so a tap anywhere on it
        // calls expand; updateDrawState colours it and removes the underline.
        span.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) { expand() }
            override fun updateDrawState(ds: TextPaint) { super.updateDrawState(ds); ds.color = actionTextColor; ds.isUnderlineText = false }
        }, span.length - 6, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        maxLines = collapsedMaxLines
        // The scroll is reset so the cut text starts at its first line.
        scrollY = 0
        super.setText(span, BufferType.SPANNABLE)
    }

    private fun showExpandedText() {
        val span = SpannableStringBuilder(this.text)
        span.append("   收起")
        // The span covers the last 5 characters, the three spaces and the label, so a tap on it
        // calls collapse.
        span.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) { collapse() }
            override fun updateDrawState(ds: TextPaint) { super.updateDrawState(ds); ds.color = actionTextColor; ds.isUnderlineText = false }
        }, span.length - 5, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        maxLines = Integer.MAX_VALUE
        super.setText(span, BufferType.SPANNABLE)
    }

    // 内部统一处理展开状态切换
    private fun applyExpanded(target: Boolean) {
        if (expanded == target) return
        if (!laidOut) { // 未测量前只记录状态，测量完成再应用
            expanded = target; return
        }
        if (text.isEmpty()) { expanded = false; return }
        val layout = layout ?: return
        if (layout.lineCount <= collapsedMaxLines) { // 不会超出
            overflowing = false; expanded = false
            maxLines = Integer.MAX_VALUE
            super.setText(text, BufferType.NORMAL); return
        }
        overflowing = true
        expanded = target
        if (target) {
            showExpandedText()
        } else {
            maxLines = collapsedMaxLines
            // showCollapsedText reads the current layout, so it is posted to run on a later pass
            // of the message loop, after the collapsed line limit is set.
            post { showCollapsedText() }
        }
    }

    /**
     * Both act only on overflowing text and only when the state changes; unlike setExpanded, they
     * notify the listener before the text is rebuilt.
     */
    fun collapse() { if (!overflowing || !expanded) return; expanded = false; listener?.onExpandedChanged(false); maxLines = collapsedMaxLines; post { showCollapsedText() } }
    fun expand() { if (!overflowing || expanded) return; expanded = true; listener?.onExpandedChanged(true); showExpandedText() }

    fun setExpanded(expanded: Boolean) { applyExpanded(expanded) }
    /**
     * After layout, a new line count marks the text unmeasured and re-runs the overflow check on a
     * later message-loop pass; before layout the pending check simply uses the new value.
     */
    fun setCollapsedMaxLines(lines: Int) { if (collapsedMaxLines == lines) return; collapsedMaxLines = lines; if (laidOut) { laidOut = false; maxLines = lines; post { laidOut = true; updateCollapseState() } } }
    /**
     * Only overflowing, measured text is rebuilt so its tail picks up the new colour.
     */
    fun setActionTextColor(color: Int) { actionTextColor = color; if (overflowing && laidOut) { if (expanded) showExpandedText() else showCollapsedText() } }
}
