/*
 * Binds the trash screen and exposes its CoordinatorLayout root, a FloatingActionButton and a
 * RecyclerView. Callers obtain an instance from inflate or bind. bind looks up the button first
 * and the list second, and throws a NullPointerException naming whichever id it fails on, so a
 * returned instance has both views set.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zennetro.securenotepad.R;

public final class ActivityTrashBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the Material FloatingActionButton; the view under trashButtonClear must be that class
   * or a subclass for the typed lookup to succeed.
   */
  @NonNull
  public final FloatingActionButton trashButtonClear;

  @NonNull
  public final RecyclerView trashRecyclerView;

  private ActivityTrashBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton trashButtonClear, @NonNull RecyclerView trashRecyclerView) {
    this.rootView = rootView;
    this.trashButtonClear = trashButtonClear;
    this.trashRecyclerView = trashRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params from a parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trash, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView, because the parent
    // is not checked for null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.trashButtonClear;
      FloatingActionButton trashButtonClear = ViewBindings.findChildViewById(rootView, id);
      if (trashButtonClear == null) {
        break missingId;
      }

      id = R.id.trashRecyclerView;
      RecyclerView trashRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trashRecyclerView == null) {
        break missingId;
      }

      // The root cast requires the top element of the inflated layout to be a CoordinatorLayout.
      return new ActivityTrashBinding((CoordinatorLayout) rootView, trashButtonClear,
          trashRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
