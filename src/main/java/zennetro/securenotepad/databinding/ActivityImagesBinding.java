/*
 * Binds the activity_images layout, whose ConstraintLayout root contains one required
 * RecyclerView. Both inflate overloads end in bind. bind locates the RecyclerView by id, reports
 * its resource name in a NullPointerException if it is absent, and otherwise wraps the root cast
 * to ConstraintLayout.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityImagesBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so callers can use constraint APIs without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView imagesRecycler;

  private ActivityImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView imagesRecycler) {
    this.rootView = rootView;
    this.imagesRecycler = imagesRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attachment here. Attaching is done by hand below so that the returned view is the layout
    // root and not the parent.
    View root = inflater.inflate(R.layout.activity_images, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagesBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Only one required child, so a break can only mean imagesRecycler was not found.
    missingId: {
      id = R.id.imagesRecycler;
      RecyclerView imagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imagesRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityImagesBinding((ConstraintLayout) rootView, imagesRecycler);
    }
    // The id becomes a name like "<package>:id/imagesRecycler" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
