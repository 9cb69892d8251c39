/*
 * Gives typed access to the views of the imagepick_item layout. The inflate overloads build the
 * view tree and pass its root to bind. bind finds the one ImageView child by ID and wraps both in
 * an instance; if that child is absent, bind throws instead of returning a partial binding.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.imagepick_item
 */
public final class ImagepickItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePickItemImage;

  /**
   * Private, so instances come only from bind after its lookup has succeeded, which is what backs
   * the non-null fields.
   */
  private ImagepickItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imagePickItemImage) {
    this.rootView = rootView;
    this.imagePickItemImage = imagePickItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagepickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind needs; the
    // parent only supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.imagepick_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagepickItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imagePickItemImage;
      ImageView imagePickItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imagePickItemImage == null) {
        break missingId;
      }

      return new ImagepickItemBinding((ConstraintLayout) rootView, imagePickItemImage);
    }
    // getResourceName yields a package:type/entry string, so the message names the view the layout
    // lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
