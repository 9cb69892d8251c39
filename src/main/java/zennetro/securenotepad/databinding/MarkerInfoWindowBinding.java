/*
 * Gives typed access to the four named child views of the marker_info_window layout under its
 * LinearLayout root. The inflate overloads build the tree and hand it to bind, and bind can also
 * wrap a tree that already exists. bind finds each child in a fixed order and throws on the first
 * one missing, so a binding is only ever built with every field non-null.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class MarkerInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView markerAddress;

  @NonNull
  public final TextView markerDate;

  @NonNull
  public final LinearLayout markerImagesContainer;

  @NonNull
  public final TextView markerTitle;

  private MarkerInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView markerAddress, @NonNull TextView markerDate,
      @NonNull LinearLayout markerImagesContainer, @NonNull TextView markerTitle) {
    this.rootView = rootView;
    this.markerAddress = markerAddress;
    this.markerDate = markerDate;
    this.markerImagesContainer = markerImagesContainer;
    this.markerTitle = markerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // is left to the check below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.marker_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerInfoWindowBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.markerAddress;
      TextView markerAddress = ViewBindings.findChildViewById(rootView, id);
      if (markerAddress == null) {
        break missingId;
      }

      id = R.id.markerDate;
      TextView markerDate = ViewBindings.findChildViewById(rootView, id);
      if (markerDate == null) {
        break missingId;
      }

      id = R.id.markerImagesContainer;
      LinearLayout markerImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (markerImagesContainer == null) {
        break missingId;
      }

      id = R.id.markerTitle;
      TextView markerTitle = ViewBindings.findChildViewById(rootView, id);
      if (markerTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the layout's root to be a
      // LinearLayout.
      return new MarkerInfoWindowBinding((LinearLayout) rootView, markerAddress, markerDate,
          markerImagesContainer, markerTitle);
    }
    // Example: if markerDate is absent, id still holds R.id.markerDate, so its resource name goes
    // into the message and markerTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
