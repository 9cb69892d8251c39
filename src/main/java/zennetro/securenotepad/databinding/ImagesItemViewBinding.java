/*
 * Wraps the images_item_view layout, whose root is a FrameLayout, with a typed reference to its
 * one ImageView. Either inflate overload builds the tree and defers to bind, so every instance has
 * passed bind's lookup.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.images_item_view
 */
public final class ImagesItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imagesItemImage;

  private ImagesItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imagesItemImage) {
    this.rootView = rootView;
    this.imagesItemImage = imagesItemImage;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower FrameLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from the inflater; the container that later
   * adds it supplies them.
   */
  @NonNull
  public static ImagesItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagesItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.images_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagesItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imagesItemImage;
      // The element type is inferred from the assignment, so a view with this ID but another class
      // throws ClassCastException rather than yielding null.
      ImageView imagesItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imagesItemImage == null) {
        break missingId;
      }

      return new ImagesItemViewBinding((FrameLayout) rootView, imagesItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
