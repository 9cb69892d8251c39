/*
 * Binds the input_note_password_view layout, a LinearLayout root with two Buttons and two
 * EditTexts. inflate builds the tree and hands the root to bind, which resolves the four children
 * in a fixed order and stops at the first absent one with an exception naming its ID. Callers read
 * the public fields, and the root is reached only through getRoot.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.input_note_password_view
 */
public final class InputNotePasswordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button notePasswordDialogCancel;

  @NonNull
  public final Button notePasswordDialogDone;

  @NonNull
  public final EditText notePasswordDialogInput1;

  @NonNull
  public final EditText notePasswordDialogInput2;

  /**
   * Arguments are positional and come in pairs that share a type (two Buttons, two EditTexts), so
   * a mix-up in the call compiles unnoticed; bind passes them in field order.
   */
  private InputNotePasswordViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button notePasswordDialogCancel, @NonNull Button notePasswordDialogDone,
      @NonNull EditText notePasswordDialogInput1, @NonNull EditText notePasswordDialogInput2) {
    this.rootView = rootView;
    this.notePasswordDialogCancel = notePasswordDialogCancel;
    this.notePasswordDialogDone = notePasswordDialogDone;
    this.notePasswordDialogInput1 = notePasswordDialogInput1;
    this.notePasswordDialogInput2 = notePasswordDialogInput2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputNotePasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching; the caller adds
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputNotePasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_note_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputNotePasswordViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks straight to the error path below and skips the later lookups, so
    // only one missing ID is reported even when several are absent.
    missingId: {
      id = R.id.notePasswordDialogCancel;
      Button notePasswordDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (notePasswordDialogCancel == null) {
        break missingId;
      }

      id = R.id.notePasswordDialogDone;
      Button notePasswordDialogDone = ViewBindings.findChildViewById(rootView, id);
      if (notePasswordDialogDone == null) {
        break missingId;
      }

      id = R.id.notePasswordDialogInput1;
      EditText notePasswordDialogInput1 = ViewBindings.findChildViewById(rootView, id);
      if (notePasswordDialogInput1 == null) {
        break missingId;
      }

      id = R.id.notePasswordDialogInput2;
      EditText notePasswordDialogInput2 = ViewBindings.findChildViewById(rootView, id);
      if (notePasswordDialogInput2 == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast to LinearLayout throws
      // ClassCastException if the layout's root has another type.
      return new InputNotePasswordViewBinding((LinearLayout) rootView, notePasswordDialogCancel,
          notePasswordDialogDone, notePasswordDialogInput1, notePasswordDialogInput2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
