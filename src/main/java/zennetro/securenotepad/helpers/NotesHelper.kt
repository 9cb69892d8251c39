/*
 * Derives note titles and supplies small editor helpers: a word count and the dialog offered when
 * leaving a note with unsaved edits. generateTitle chooses among the user's title, the standard
 * title from Utils and a title cut from the body by createTitleForNote. getTitleForNotPlain covers
 * drawing and list notes. No state is kept between calls.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import zennetro.securenotepad.R
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.log

object NotesHelper {

    /**
     * When isDateAsTitleEnabled is true, a non-blank title is kept and a blank one becomes the
     * standard title, whatever isTitleDisabled says. Otherwise, a disabled title is replaced by
     * one built from text, and an enabled but blank title also falls back to text. Example: both
     * flags false, title "  ", text "Buy milk" gives "Buy milk".
     */
    fun generateTitle(title: String?, text: String?, isTitleDisabled: Boolean,
                      isDateAsTitleEnabled: Boolean): String {
        log("isTitleDisabled: $isTitleDisabled, isDateAsTitleEnabled: $isDateAsTitleEnabled")
        return if (isTitleDisabled) {
            // if (isTitleDisabled.true)
            if (isDateAsTitleEnabled) {
                // if isDateAsTitleEnabled.true
                if (title.isNullOrBlank()) {
                    // if isTitleNullOrBlank.true
                    Utils.getStandardTitleForNote()
                } else {
                    // if isTitleNullOrBlank.false
                    title
                }
            } else {
                // if isDateAsTitleEnabled.false
                createTitleForNote(text)
            }
        } else {
            // if (isTitleDisabled.false)
            if (isDateAsTitleEnabled) {
                // if isDateAsTitleEnabled.true
                if (title.isNullOrBlank()) {
                    // if isTitleNullOrBlank.true
                    Utils.getStandardTitleForNote()
                } else {
                    // if isTitleNullOrBlank.false
                    title
                }
            } else {
                // if isDateAsTitleEnabled.false
                if (title.isNullOrBlank()) {
                    // if isTitleNullOrBlank.true
                    createTitleForNote(text)
                } else {
                    // if isTitleNullOrBlank.false
                    title
                }
            }
        }
    }

    fun createTitleForNote(text: String?): String {
        log("createTitleForNote.text: $text")
        // Any text containing both '<' and '>' is treated as HTML and flattened to plain text, and
        // null passes through as null.
        return text?.let { textPlain ->
            if (textPlain.contains("<") && textPlain.contains(">")) {
                HtmlCompat.fromHtml(textPlain, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            } else {
                textPlain
            }
        }.let {
            if (!it.isNullOrBlank()) {
                // Only longer text is cut: 100 characters give the first 70 plus "...", 73 in all,
                // while exactly 70 come back unchanged.
                if (it.length > 70) {
                    "${it.take(70)}..."
                } else {
                    it.take(70)
                }
            } else {
                // Null, empty or whitespace-only text, including HTML that renders to nothing,
                // gets the standard title.
                Utils.getStandardTitleForNote()
            }
        }
    }

    /**
     * A non-blank text is returned as is. A blank one fills draw_title for TYPE_DRAW, or
     * list_title for every other type, with the standard title.
     */
    fun getTitleForNotPlain(context: Context?, type: Int, text: String): String {
        return text.let { notTitle ->
            notTitle.ifBlank {
                String.format(
                    (if (type == Utils.TYPE_DRAW) {
                        context?.getString(R.string.draw_title)
                    } else {
                        context?.getString(R.string.list_title)
                    }).toString(),
                    Utils.getStandardTitleForNote()
                )
            }
        }
    }

    /**
     * Blank pieces are dropped because leading whitespace yields an empty first element. For
     * example, "  two words" splits into "", "two" and "words" and counts 2, and null or empty
     * text gives "0".
     */
    fun countWords(text: String?): String =
        text?.split("\\s+".toRegex())?.filter { it.isNotBlank() }?.size?.toString() ?: "0"

    /**
     * Each button runs its callback before dismissing the dialog.
     */
    fun getNoteBackDialog(context: Context, onSaveClicked: () -> Unit,
                       onCloseClicked: () -> Unit) {
        AlertDialog.Builder(context, if (Utils.isDarkThemeEnabled(context)) {
            R.style.WarningDialogDark
        } else {
            R.style.WarningDialog
        })
            .setTitle(R.string.edit_dialog_title)
            .setPositiveButton(R.string.save) { dialog, _ ->
                onSaveClicked()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.close) { dialog, _ ->
                onCloseClicked.invoke()
                dialog.dismiss()
            }
            .create().show()
    }

}
