package zennetro.securenotepad.main.adapters;

import android.view.View;

public interface MainAdapterClickable {
    /**
     * Implemented by the adapter's host to receive item taps.
     */
    void onAdapterClick(final Integer type, final Integer position, String title, String noteText);
    void onLongClick(final View view, final Integer position, boolean isClicked, Integer clickCount);
}
