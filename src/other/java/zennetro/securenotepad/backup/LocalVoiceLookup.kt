/*
 * Gets the local voice file for a note uid from VoiceHelper.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.helpers.VoiceHelper

internal fun getLocalVoice(vh: VoiceHelper, uid: Long) = vh.getFileForNote(uid)
