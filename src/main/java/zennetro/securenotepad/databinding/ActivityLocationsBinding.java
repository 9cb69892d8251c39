/*
 * Binds the activity_locations layout: a ConstraintLayout root containing one required
 * FragmentContainerView, locationsMap. Both inflate overloads delegate to bind. bind looks the
 * container up by id, throws NullPointerException with its resource name if it is missing, and
 * otherwise wraps the root cast to ConstraintLayout.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityLocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the container view is held here. Whatever fragment it hosts is not referenced by this
   * binding.
   */
  @NonNull
  public final FragmentContainerView locationsMap;

  private ActivityLocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView locationsMap) {
    this.rootView = rootView;
    this.locationsMap = locationsMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent, if given, only supplies layout params, and
    // attachment happens below.
    View root = inflater.inflate(R.layout.activity_locations, parent, false);
    // Callers passing true must also pass a parent, or addView fails on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationsBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // A single lookup inside the labeled block. A break here always refers to locationsMap.
    missingId: {
      id = R.id.locationsMap;
      // If the view under this id is not a FragmentContainerView, this assignment throws
      // ClassCastException.
      FragmentContainerView locationsMap = ViewBindings.findChildViewById(rootView, id);
      if (locationsMap == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityLocationsBinding((ConstraintLayout) rootView, locationsMap);
    }
    // The message then reads, for example, "Missing required view with ID:
    // <package>:id/locationsMap".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
