/*
 * Callback contract through which an adapter reports item taps and long-presses, with item
 * details, to its host.
 */
package zennetro.securenotepad.main.adapters;

import android.view.View;

public interface MainAdapterClickable {
    void onAdapterClick(final Integer id, final Integer type, String color, String password);
    void onLongClick(final View view, final Integer id, boolean isPinned, Integer type);
}
