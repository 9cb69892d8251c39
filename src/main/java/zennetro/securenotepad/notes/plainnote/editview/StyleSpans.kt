/*
 * Stateless helpers that apply, toggle and strip formatting spans on an Editable over a selection
 * range. span maps a style code to a fresh span object and applies it, or, if spans of that kind
 * already overlap the range, removes them and re-adds only the parts lying outside it. The colour
 * and background helpers split existing spans the same way, but setting and removing are separate
 * calls, with the is...Spanned checks telling the caller which applies. Every span is attached
 * with inclusive-exclusive flags.
 */
package zennetro.securenotepad.notes.plainnote.editview

import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan

object StyleSpans {

    /**
     * Style codes accepted by span and mapped to span objects by getSpanByStyle.
     */
    const val BOLD = 0
    const val ITALIC = 1
    const val UNDERLINE = 2
    const val STRIKETHROUGH = 3
    const val SUPERSCRIPT = 4
    const val SUBSCRIPT = 5
    const val TEXT_BIGGER = 6
    const val TEXT_SMALLER = 7

    /**
     * Returns a new object on each call, because one span instance can be attached only once per
     * Spannable. TEXT_BIGGER doubles the size, TEXT_SMALLER sets 10 dip, and any other code gives
     * a StyleSpan with the default typeface's style.
     */
    private fun getSpanByStyle(style: Int): Any = when (style) {
        BOLD -> StyleSpan(Typeface.BOLD)
        ITALIC -> StyleSpan(Typeface.ITALIC)
        UNDERLINE -> UnderlineSpan()
        STRIKETHROUGH -> StrikethroughSpan()
        SUPERSCRIPT -> SuperscriptSpan()
        SUBSCRIPT -> SubscriptSpan()
        TEXT_BIGGER -> RelativeSizeSpan(2f)
        TEXT_SMALLER -> AbsoluteSizeSpan(10, true)

        else -> StyleSpan(Typeface.DEFAULT.style)
    }

    private fun setSpan(text: Editable?, start: Int, end: Int, span: Any) {
        // Inclusive-exclusive: text typed at the span's start joins it, text typed at its end does
        // not.
        text?.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Toggle: with no matching span in the range the style is applied; otherwise overlapping spans
     * are cleared from the selection, so a partly styled selection ends up unstyled.
     */
    fun span(text: Editable?, selectionStart: Int, selectionEnd: Int, spanStyle: Int)  {
        val span = getSpanByStyle(spanStyle)

        var containedSpans = text?.getSpans(selectionStart, selectionEnd, span.javaClass)?.toList()
        // Bold and italic share the StyleSpan class, so only spans with the same style count as
        // matches.
        if (span is StyleSpan) {
            containedSpans = containedSpans?.filter {
                it is StyleSpan && it.style == span.style
            }
        }

        if (containedSpans.isNullOrEmpty()) {
            setSpan(text, selectionStart, selectionEnd, span)
        } else {
            containedSpans.forEach {
                val start = text?.getSpanStart(it)
                val end = text?.getSpanEnd(it)
                if (start == selectionStart && end == selectionEnd) {
                    text?.removeSpan(it)
                } else if (start != null && end != null) {
                    // Example: a span over 2..10 with selection 4..6 is removed, then 2..4 keeps
                    // the original object and 6..10 gets a new one.
                    text?.removeSpan(it)
                    if (start < selectionStart) {
                        setSpan(text, start, selectionStart, it)
                    }
                    if (end > selectionEnd) {
                        // A new instance is needed only when the left piece already reuses the
                        // original object; size spans copy their own size, others are rebuilt from
                        // the style code.
                        setSpan(text, selectionEnd, end, if (start < selectionStart) when (it) {
                            is RelativeSizeSpan -> RelativeSizeSpan(it.sizeChange)
                            is AbsoluteSizeSpan -> AbsoluteSizeSpan(it.size, it.dip)
                            else -> getSpanByStyle(spanStyle)
                        } else it)
                    }
                }
            }
        }
    }

    fun isTextColorSpanned(text: Editable?, selectionStart: Int, selectionEnd: Int): Boolean {
        val spans = text?.getSpans(selectionStart, selectionEnd, ForegroundColorSpan::class.java)?.toList()
        return spans?.isNotEmpty() == true
    }

    /**
     * The !! throws on null text, so callers first confirm with isTextColorSpanned, which returns
     * false for null.
     */
    fun removeTextColorSpan(text: Editable?, selectionStart: Int, selectionEnd: Int) {
        text!!.getSpans(
            selectionStart,
            selectionEnd,
            ForegroundColorSpan::class.java
        ).toList().forEach {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            if (start == selectionStart && end == selectionEnd) {
                text.removeSpan(it)
            } else {
                text.removeSpan(it)
                if (start < selectionStart) {
                    setSpan(text, start, selectionStart, it)
                }
                if (end > selectionEnd) {
                    // Copies the colour when the original object already sits on the left piece.
                    setSpan(text, selectionEnd, end, if (start < selectionStart) ForegroundColorSpan(it.foregroundColor) else it)
                }
            }
        }
    }

    fun setTextColorSpan(text: Editable?, selectionStart: Int, selectionEnd: Int, color: Int) {
        // Layers a new span over the range without removing existing colour spans.
        setSpan(text, selectionStart, selectionEnd, ForegroundColorSpan(color))
    }

    fun isBackgroundSpanned(text: Editable?, selectionStart: Int, selectionEnd: Int): Boolean {
        val spans = text?.getSpans(selectionStart, selectionEnd, BackgroundColorSpan::class.java)?.toList()
        return spans?.isNotEmpty() == true
    }

    /**
     * Same splitting as removeTextColorSpan, for background colours; text must not be null.
     */
    fun removeBackgroundSpan(text: Editable?, selectionStart: Int, selectionEnd: Int) {
        text!!.getSpans(
            selectionStart,
            selectionEnd,
            BackgroundColorSpan::class.java
        ).toList().forEach {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            if (start == selectionStart && end == selectionEnd) {
                text.removeSpan(it)
            } else {
                text.removeSpan(it)
                if (start < selectionStart) {
                    setSpan(text, start, selectionStart, it)
                }
                if (end > selectionEnd) {
                    setSpan(text, selectionEnd, end, if (start < selectionStart) BackgroundColorSpan(it.backgroundColor) else it)
                }
            }
        }
    }

    fun spanBackgroundColor(text: Editable?, selectionStart: Int, selectionEnd: Int, color: Int) {
        setSpan(text, selectionStart, selectionEnd, BackgroundColorSpan(color))
    }
}
