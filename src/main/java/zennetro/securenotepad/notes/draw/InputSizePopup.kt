package zennetro.securenotepad.notes.draw

import android.view.View

/**
 * anchor is only a constructor parameter, so nothing keeps it afterwards.
 */
class InputSizePopup(anchor: View)
