/*
 * Wraps the show_list_fragment layout: a ConstraintLayout root, exposed both through getRoot and
 * as showListMainContainer, holding one required RecyclerView, showListRecycler. Both inflate
 * overloads delegate to bind, which confirms the RecyclerView exists and throws with its resource
 * name otherwise.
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

public final class ShowListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout showListMainContainer;

  @NonNull
  public final RecyclerView showListRecycler;

  private ShowListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout showListMainContainer,
      @NonNull RecyclerView showListRecycler) {
    this.rootView = rootView;
    this.showListMainContainer = showListMainContainer;
    this.showListRecycler = showListRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.show_list_fragment, parent, false);
    // Requires a non-null parent when true, since the view is attached here by addView and not by
    // the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The root must be a ConstraintLayout; this cast fails before the RecyclerView is looked up.
      ConstraintLayout showListMainContainer = (ConstraintLayout) rootView;

      id = R.id.showListRecycler;
      RecyclerView showListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (showListRecycler == null) {
        break missingId;
      }

      return new ShowListFragmentBinding((ConstraintLayout) rootView, showListMainContainer,
          showListRecycler);
    }
    // Only showListRecycler can be missing at this point, so its full resource name forms the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
