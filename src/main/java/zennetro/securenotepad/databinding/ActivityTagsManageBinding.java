/*
 * Binds the tag management screen, whose only required child is the RecyclerView held in
 * tagsActivityRecycler beside the ConstraintLayout root. Both inflate overloads funnel into bind,
 * so every path that yields an instance has already checked that the list exists.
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

public final class ActivityTagsManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView tagsActivityRecycler;

  private ActivityTagsManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView tagsActivityRecycler) {
    this.rootView = rootView;
    this.tagsActivityRecycler = tagsActivityRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagsManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the caller must add getRoot() to a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagsManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tags_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagsManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With a single lookup, any break here reports tagsActivityRecycler. A root that is not a
      // ConstraintLayout fails at the cast below instead.
      id = R.id.tagsActivityRecycler;
      RecyclerView tagsActivityRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagsActivityRecycler == null) {
        break missingId;
      }

      return new ActivityTagsManageBinding((ConstraintLayout) rootView, tagsActivityRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
