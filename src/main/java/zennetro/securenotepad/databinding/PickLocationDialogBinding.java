/*
 * Gives typed access to the pick_location_dialog views: a FrameLayout, two ImageViews and a
 * TextView under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind
 * looks up the four children in field order and throws on the first one missing, naming its
 * resource.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class PickLocationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final ImageView plClose;

  @NonNull
  public final ImageView plDoneButton;

  @NonNull
  public final TextView plPlaceTitle;

  private PickLocationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mapContainer, @NonNull ImageView plClose, @NonNull ImageView plDoneButton,
      @NonNull TextView plPlaceTitle) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.plClose = plClose;
    this.plDoneButton = plDoneButton;
    this.plPlaceTitle = plPlaceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickLocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickLocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the parent only shapes layout params. Attaching through
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.pick_location_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickLocationDialogBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.plClose;
      ImageView plClose = ViewBindings.findChildViewById(rootView, id);
      if (plClose == null) {
        break missingId;
      }

      id = R.id.plDoneButton;
      ImageView plDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (plDoneButton == null) {
        break missingId;
      }

      id = R.id.plPlaceTitle;
      TextView plPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (plPlaceTitle == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast requires the root to be a
      // ConstraintLayout.
      return new PickLocationDialogBinding((ConstraintLayout) rootView, mapContainer, plClose,
          plDoneButton, plPlaceTitle);
    }
    // Example: if plDoneButton is absent, mapContainer and plClose are found first, plPlaceTitle
    // is never searched, and the message names plDoneButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
