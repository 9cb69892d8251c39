/*
 * Receives a text note's decrypted body, title and reminder state from EditTextNoteHelper.init.
 */
package zennetro.securenotepad.editcreate

import zennetro.securenotepad.notification.NotifyModel

interface EditTextView {
    fun setText(text: String?)
    fun setActionBar(title: String?)
    fun initButtons(notifyModel: NotifyModel)
}
