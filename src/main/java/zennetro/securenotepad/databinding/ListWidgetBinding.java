/*
 * Builds a typed view holder for the list_widget layout, whose LinearLayout root also serves as
 * listWidgetContainer, alongside a ListView and a TextView found by id. Both inflate overloads
 * inflate without attaching, optionally add the root to the given parent, then call bind. bind
 * casts the root before any lookup, so a root of the wrong type fails with ClassCastException
 * before any missing-view check runs.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ListWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listWidgetContainer;

  @NonNull
  public final ListView listWidgetListView;

  @NonNull
  public final TextView listWidgetTitle;

  private ListWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listWidgetContainer, @NonNull ListView listWidgetListView,
      @NonNull TextView listWidgetTitle) {
    this.rootView = rootView;
    this.listWidgetContainer = listWidgetContainer;
    this.listWidgetListView = listWidgetListView;
    this.listWidgetTitle = listWidgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent-based layout params are generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_widget, parent, false);
    // A true flag with a null parent throws at addView, so callers pairing true must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWidgetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The root is cast, not looked up, and becomes both the container field and getRoot's value.
      LinearLayout listWidgetContainer = (LinearLayout) rootView;

      id = R.id.listWidgetListView;
      ListView listWidgetListView = ViewBindings.findChildViewById(rootView, id);
      if (listWidgetListView == null) {
        break missingId;
      }

      // Looked up second; when the ListView is absent this line never runs and the error names
      // listWidgetListView.
      id = R.id.listWidgetTitle;
      TextView listWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (listWidgetTitle == null) {
        break missingId;
      }

      return new ListWidgetBinding((LinearLayout) rootView, listWidgetContainer, listWidgetListView,
          listWidgetTitle);
    }
    // getResourceName turns the failing id into package:type/entry text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
