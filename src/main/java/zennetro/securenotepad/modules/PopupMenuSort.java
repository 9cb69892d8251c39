/*
 * Wraps an AppCompat PopupMenu, built from the sort menu resource, that offers sorting by change
 * date, title or label color. A caller creates it against an anchor view, attaches a click
 * listener, marks the current sort with setChecked, then shows it. The sort codes 0, 1 and 2 are
 * exposed through getters so callers can compare them with saved or selected values.
 */
package zennetro.securenotepad.modules;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import zennetro.securenotepad.R;

public class PopupMenuSort {
    private final int SORT_TYPE_DATE = 0;   //Sorts by change date
    private final int SORT_TYPE_TITLE = 1;  //Sorts by title
    private final int SORT_TYPE_COLOR = 2;  //Sorts by label color
    private PopupMenu popupMenu;

    public PopupMenuSort(Context context, View view) {
        // Wrapping the context applies the AppThemeWithWindow style to the popup.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppThemeWithWindow);
        popupMenu = new PopupMenu(wrapper, view);
        popupMenu.inflate(R.menu.popup_sort_menu);
        // Places the popup against the top and end edge of the anchor view.
        popupMenu.setGravity(Gravity.TOP | Gravity.END);
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(listener);
    }

    public PopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public void showPopupMenu() {
        popupMenu.show();
    }

    //Sets chosen sort item as active in the PopupMenu
    public void setChecked(int sort_type) {
        // Any value outside 0 to 2, such as 5, reaches the default branch and checks the date
        // item.
        switch (sort_type) {
            case SORT_TYPE_DATE: {
                popupMenu.getMenu().findItem(R.id.sort_date).setChecked(true);
                break;
            }
            case SORT_TYPE_TITLE: {
                popupMenu.getMenu().findItem(R.id.sort_title).setChecked(true);
                break;
            }
            case SORT_TYPE_COLOR: {
                popupMenu.getMenu().findItem(R.id.sort_color).setChecked(true);
                break;
            }
            default: {
                popupMenu.getMenu().findItem(R.id.sort_date).setChecked(true);
            }
        }
    }

    public int getSORT_TYPE_DATE() {
        return SORT_TYPE_DATE;
    }

    public int getSORT_TYPE_TITLE() {
        return SORT_TYPE_TITLE;
    }

    public int getSORT_TYPE_COLOR() {
        return SORT_TYPE_COLOR;
    }
}
