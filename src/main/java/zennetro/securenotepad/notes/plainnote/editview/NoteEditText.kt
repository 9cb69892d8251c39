/*
 * Extends an editable text field with rich-text styling, a capped undo/redo history and HTML
 * conversion. Each style action needs a non-empty selection, snapshots the text into the undo list
 * and passes the range to StyleSpans, which toggles the span. Typed edits are snapshotted through
 * the TextWatcher hooks, which are registered only while the view is attached to a window. undo
 * and redo move snapshots between the two lists and restore them through UndoRedoModel, with
 * isUndo keeping the restoring setText out of the history.
 */
package zennetro.securenotepad.notes.plainnote.editview

import android.content.Context
import android.os.Parcel
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.QuoteSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import zennetro.securenotepad.R
import zennetro.securenotepad.utils.getPx

class NoteEditText : AppCompatEditText, TextWatcher {

    private var isBold: Boolean = false
    private var isItalic: Boolean = false
    private var isUnderline: Boolean = false
    private var isStrikeThrough: Boolean = false

    /**
     * Oldest snapshot first; each entry holds the text and cursor position from before a change.
     */
    private val undoList: MutableList<UndoRedoModel> = mutableListOf()
    private val redoList: MutableList<UndoRedoModel> = mutableListOf()

    /**
     * Cap shared by both lists: once a list holds 10 entries, adding another drops the oldest
     * first.
     */
    private val maxUndoSize: Int = 10
    /**
     * True only while a snapshot is being restored, so the setText it causes is not recorded as a
     * new undo step.
     */
    private var isUndo: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.editTextStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    private fun addToUndo(oldText: Editable?) {
        if (isUndo) {
            return
        }

        if (undoList.size >= maxUndoSize) {
            undoList.removeFirst()
        }

        // SpannableString copies the text and its spans, so later edits to the live Editable leave
        // the snapshot unchanged.
        undoList.add(UndoRedoModel(SpannableString(oldText), this.selectionStart))
    }

    private fun addToRedo(oldText: Editable?) {
        if (redoList.size >= maxUndoSize) {
            redoList.removeFirst()
        }

        redoList.add(UndoRedoModel(SpannableString(oldText), this.selectionStart))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Edits made before the view is attached never reach the undo list.
        addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        removeTextChangedListener(this)
        super.onDetachedFromWindow()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Runs before each text replacement, so typing "a" then "b" into an empty field leaves
        // snapshots of "" and "a".
        addToUndo(text)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    fun bold() {
        if (selectionStart >= selectionEnd)
            return
        // Span changes do not pass through beforeTextChanged, so each style action takes its
        // snapshot here before styling.
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.BOLD)
    }

    fun italic() {
        if (selectionStart >= selectionEnd)
            return
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.ITALIC)
    }

    fun underline() {
        if (selectionStart >= selectionEnd)
            return
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.UNDERLINE)
    }

    fun strikethrough() {
        if (selectionStart >= selectionEnd)
            return
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.STRIKETHROUGH)
    }

    fun superscript() {
        if (selectionStart >= selectionEnd)
            return
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.SUPERSCRIPT)
    }

    fun subscript() {
        if (selectionStart >= selectionEnd)
            return
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.SUBSCRIPT)
    }

    /**
     * Returns false only when a non-empty selection has no ForegroundColorSpan overlapping it;
     * returns true for an empty selection and after stripping colour spans.
     */
    fun changeTextColor(): Boolean {
        if (selectionStart >= selectionEnd)
            return true

        val isSpanned = StyleSpans.isTextColorSpanned(text, selectionStart, selectionEnd)
        if (isSpanned) {
            addToUndo(text)
            StyleSpans.removeTextColorSpan(text, selectionStart, selectionEnd)
        }

        return isSpanned
    }

    /**
     * Adds a colour span without removing older ones and without a selection check.
     */
    fun spanTextColor(color: Int) {
        addToUndo(text)
        StyleSpans.setTextColorSpan(text, selectionStart, selectionEnd, color)
    }

    fun changeBackgroundColor(): Boolean {
        if (selectionStart >= selectionEnd)
            return true

        val isSpanned = StyleSpans.isBackgroundSpanned(text, selectionStart, selectionEnd)
        if (isSpanned) {
            addToUndo(text)
            StyleSpans.removeBackgroundSpan(text, selectionStart, selectionEnd)
        }

        return isSpanned
    }

    fun spanBackgroundColor(color: Int) {
        addToUndo(text)
        StyleSpans.spanBackgroundColor(text, selectionStart, selectionEnd, color)
    }

    fun changeTextBackgroundColor() {
        if (selectionStart >= selectionEnd)
            return
    }

    fun biggerText() {
        if (selectionStart >= selectionEnd)
            return
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.TEXT_BIGGER)
    }

    fun smallerText() {
        if (selectionStart >= selectionEnd)
            return
        addToUndo(text)
        StyleSpans.span(text, selectionStart, selectionEnd, StyleSpans.TEXT_SMALLER)
    }

    /**
     * Toggles a quote from the start of the selection's line to the selection end, removing every
     * QuoteSpan already there or else adding one.
     */
    fun quote() {
        addToUndo(text)
        // Start of the line the selection begins in
        val lineBegin = if (selectionStart != 0 && text?.get(selectionStart - 1) == '\n')
            selectionStart
        else {
            var i = 0
            while (selectionStart - 1 - i >= 0 && text?.get(selectionStart - 1 - i) != '\n') i++
            selectionStart - i
        }

        val spans = text?.getSpans(lineBegin, selectionEnd, QuoteSpan::class.java)

        if (spans == null || spans.isNotEmpty()) {
            spans?.forEach { text?.removeSpan(it) }
        } else {
            // Written in the order the QuoteSpan Parcel constructor reads it (colour, stripe
            // width, gap width) and rewound to 0 before reading.
            Parcel.obtain().apply {
                writeInt(ContextCompat.getColor(context, R.color.colorPrimary))
                writeInt(2.getPx())
                writeInt(8.getPx())
                setDataPosition(0)
                val quoteSpan = QuoteSpan(this)
                text?.setSpan(quoteSpan, lineBegin, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                recycle()
            }
        }
    }

    fun undo() {
        if (undoList.isNotEmpty() && text != null) {
            isUndo = true
            // Example: after typing "a" then "b", undo stores "ab" for redo and shows "a".
            addToRedo(text)
            val lastEdit = undoList.removeLast()
            lastEdit.revert(this)
            isUndo = false
        }
    }

    fun redo() {
        if (redoList.isNotEmpty()) {
            // Recorded before isUndo is set, so the state being left can be undone again.
            addToUndo(text)
            isUndo = true
            val lastEdit = redoList.removeLast()
            lastEdit.revert(this)
            isUndo = false
        }
    }

    fun toHtml(): String = Html.toHtml(text)
    fun fromHtml(string: String) {
        // While attached, setText fires beforeTextChanged, so the text shown before loading
        // becomes an undo step.
        setText(Html.fromHtml(string))
    }
}
