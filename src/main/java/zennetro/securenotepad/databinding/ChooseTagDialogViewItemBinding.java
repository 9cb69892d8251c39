/*
 * Gives typed access to one list row of the choose_tag_dialog_view_item layout: a FrameLayout root
 * holding a single TagCheckableView. inflate inflates the row without attaching it, adds it to the
 * parent only on request, and passes it to bind. bind finds the TagCheckableView by id and throws
 * NullPointerException naming that id if it is absent.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.categories.view.TagCheckableView;

public final class ChooseTagDialogViewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TagCheckableView tagCheckableViewItemText;

  private ChooseTagDialogViewItemBinding(@NonNull FrameLayout rootView,
      @NonNull TagCheckableView tagCheckableViewItemText) {
    this.rootView = rootView;
    this.tagCheckableViewItemText = tagCheckableViewItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseTagDialogViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseTagDialogViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row that parent's layout params
    // without adding it.
    View root = inflater.inflate(R.layout.choose_tag_dialog_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseTagDialogViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tagCheckableViewItemText;
      TagCheckableView tagCheckableViewItemText = ViewBindings.findChildViewById(rootView, id);
      if (tagCheckableViewItemText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the row layout's top view must be a FrameLayout or
      // this throws ClassCastException.
      return new ChooseTagDialogViewItemBinding((FrameLayout) rootView, tagCheckableViewItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
