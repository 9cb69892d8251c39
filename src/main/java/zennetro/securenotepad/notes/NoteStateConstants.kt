/*
 * String keys under which note state is stored and looked up.
 */
package zennetro.securenotepad.notes

object NoteStateConstants {
    const val NOTE_MODEL_KEY = "note_model_key"
    const val NOTE_DATA_KEY = "note_data_key"
    const val NOTE_DRAW_PATHS = "note_draw_paths"
}
