/*
 * Inflates the location_dialog layout, or wraps an existing tree, and exposes its RelativeLayout
 * root and five required children: a text view, a LinearLayout, two buttons and a FrameLayout.
 * Both inflate overloads end in bind. bind looks up the five children by id in a fixed order and
 * stops at the first absent one, throwing a NullPointerException with that resource's name. No
 * child field aliases the root, so only getRoot returns it.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class LocationDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final LinearLayout locButtonsContainer;

  @NonNull
  public final Button locClose;

  @NonNull
  public final Button locDelete;

  @NonNull
  public final FrameLayout mapContainer;

  private LocationDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull LinearLayout locButtonsContainer, @NonNull Button locClose,
      @NonNull Button locDelete, @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.address = address;
    this.locButtonsContainer = locButtonsContainer;
    this.locClose = locClose;
    this.locDelete = locDelete;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: inflated, detached, no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the explicit addView handles it and requires a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.location_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in the order address, locButtonsContainer, locClose, locDelete, mapContainer;
      // e.g. with locClose and mapContainer both missing, the error names locClose and
      // mapContainer is never searched.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.locButtonsContainer;
      LinearLayout locButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (locButtonsContainer == null) {
        break missingId;
      }

      id = R.id.locClose;
      Button locClose = ViewBindings.findChildViewById(rootView, id);
      if (locClose == null) {
        break missingId;
      }

      id = R.id.locDelete;
      Button locDelete = ViewBindings.findChildViewById(rootView, id);
      if (locDelete == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException only after all five children were found, if the
      // root is not a RelativeLayout.
      return new LocationDialogBinding((RelativeLayout) rootView, address, locButtonsContainer,
          locClose, locDelete, mapContainer);
    }
    // id names the first missing view from the sequence above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
