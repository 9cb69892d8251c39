/*
 * Gives typed access to the dialog_link layout: a LinearLayout root holding one EditText, exposed
 * as edit. inflate inflates the layout, adds it to the parent only on request, and passes it to
 * bind. bind finds the EditText by id and throws NullPointerException with that id's resource name
 * if it is missing.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class DialogLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit;

  private DialogLinkBinding(@NonNull LinearLayout rootView, @NonNull EditText edit) {
    this.rootView = rootView;
    this.edit = edit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; a true attachToParent attaches through addView and
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this child is required, so on failure id always holds R.id.edit and the message names
      // it.
      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      return new DialogLinkBinding((LinearLayout) rootView, edit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
