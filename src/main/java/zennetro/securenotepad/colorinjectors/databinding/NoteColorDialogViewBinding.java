/*
 * Binds the note_color_dialog_view layout, exposing two FlexboxLayout containers and a reset
 * TextView under a LinearLayout root. Inflation and binding share one path: both inflate overloads
 * call bind. bind finds the three children by id in order and stops with a NullPointerException at
 * the first one that is missing.
 */
package zennetro.securenotepad.colorinjectors.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import zennetro.securenotepad.colorinjectors.R;

public final class NoteColorDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout noteColorsContainer;

  @NonNull
  public final TextView noteColorsReset;

  @NonNull
  public final FlexboxLayout noteRandomContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private NoteColorDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout noteColorsContainer, @NonNull TextView noteColorsReset,
      @NonNull FlexboxLayout noteRandomContainer) {
    this.rootView = rootView;
    this.noteColorsContainer = noteColorsContainer;
    this.noteColorsReset = noteColorsReset;
    this.noteRandomContainer = noteRandomContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteColorDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteColorDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.note_color_dialog_view, parent, false);
    // Attaching needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteColorDialogViewBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Order of checks: noteColorsContainer, noteColorsReset, then noteRandomContainer. The
    // earliest missing one in this order is the one reported.
    missingId: {
      id = R.id.noteColorsContainer;
      FlexboxLayout noteColorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteColorsContainer == null) {
        break missingId;
      }

      id = R.id.noteColorsReset;
      TextView noteColorsReset = ViewBindings.findChildViewById(rootView, id);
      if (noteColorsReset == null) {
        break missingId;
      }

      id = R.id.noteRandomContainer;
      FlexboxLayout noteRandomContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteRandomContainer == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout. Any other root type fails this cast.
      return new NoteColorDialogViewBinding((LinearLayout) rootView, noteColorsContainer,
          noteColorsReset, noteRandomContainer);
    }
    // For example, a layout without the reset text gives "Missing required view with ID:
    // <package>:id/noteColorsReset".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
