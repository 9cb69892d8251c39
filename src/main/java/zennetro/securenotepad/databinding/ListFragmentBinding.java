/*
 * Inflates the list_fragment layout, or wraps an existing tree, and holds typed references to its
 * ConstraintLayout root, a TagChipView and a RecyclerView. Both inflate overloads delegate to
 * bind. bind resolves the two children by id and reports the first missing one as a
 * NullPointerException naming its resource. The root is stored twice, as the private rootView and
 * as listCreateMainContainer, so both refer to one view.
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
import zennetro.securenotepad.categories.view.TagChipView;

public final class ListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TagChipView editNoteTag;

  @NonNull
  public final ConstraintLayout listCreateMainContainer;

  @NonNull
  public final RecyclerView listRecyclerView;

  private ListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TagChipView editNoteTag, @NonNull ConstraintLayout listCreateMainContainer,
      @NonNull RecyclerView listRecyclerView) {
    this.rootView = rootView;
    this.editNoteTag = editNoteTag;
    this.listCreateMainContainer = listCreateMainContainer;
    this.listRecyclerView = listRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater derive layout params without adding the view;
    // the explicit addView below attaches it when requested.
    View root = inflater.inflate(R.layout.list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.editNoteTag;
      TagChipView editNoteTag = ViewBindings.findChildViewById(rootView, id);
      if (editNoteTag == null) {
        break missingId;
      }

      // This field is the root itself, not a child lookup, so no missing-view check applies; the
      // cast throws ClassCastException for a non-ConstraintLayout root.
      ConstraintLayout listCreateMainContainer = (ConstraintLayout) rootView;

      // Checked after editNoteTag, so when both are absent the error names editNoteTag.
      id = R.id.listRecyclerView;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      return new ListFragmentBinding((ConstraintLayout) rootView, editNoteTag,
          listCreateMainContainer, listRecyclerView);
    }
    // Only reached through a break, with id set to the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
