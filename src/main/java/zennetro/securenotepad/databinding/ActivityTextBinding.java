/*
 * Binds the text note screen: a RelativeLayout root with eight ImageButtons, a
 * HorizontalScrollView, a NoteEditText, a TextView and two RelativeLayout containers. inflate
 * inflates detached, optionally adds the root to the parent, then hands it to bind. bind resolves
 * all thirteen children in a fixed order and throws at the first one that is absent. The caller
 * gets one object whose public final fields keep pointing at these views for as long as it holds
 * the binding.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.notes.plainnote.editview.NoteEditText;

public final class ActivityTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton bold;

  @NonNull
  public final ImageButton bullet;

  @NonNull
  public final RelativeLayout editMainNoteContainer;

  @NonNull
  public final RelativeLayout editOff;

  @NonNull
  public final ImageButton italic;

  /**
   * Typed as the app's NoteEditText, so the view with id knife must be that class or a subclass;
   * otherwise the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final NoteEditText knife;

  /**
   * Resolved from the snake_case id note_text, and the field name is its camelCase form; edit_off
   * maps to editOff the same way.
   */
  @NonNull
  public final TextView noteText;

  @NonNull
  public final ImageButton quote;

  @NonNull
  public final ImageButton redo;

  @NonNull
  public final ImageButton strikethrough;

  @NonNull
  public final HorizontalScrollView tools;

  @NonNull
  public final ImageButton underline;

  @NonNull
  public final ImageButton undo;

  private ActivityTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton bold,
      @NonNull ImageButton bullet, @NonNull RelativeLayout editMainNoteContainer,
      @NonNull RelativeLayout editOff, @NonNull ImageButton italic, @NonNull NoteEditText knife,
      @NonNull TextView noteText, @NonNull ImageButton quote, @NonNull ImageButton redo,
      @NonNull ImageButton strikethrough, @NonNull HorizontalScrollView tools,
      @NonNull ImageButton underline, @NonNull ImageButton undo) {
    this.rootView = rootView;
    this.bold = bold;
    this.bullet = bullet;
    this.editMainNoteContainer = editMainNoteContainer;
    this.editOff = editOff;
    this.italic = italic;
    this.knife = knife;
    this.noteText = noteText;
    this.quote = quote;
    this.redo = redo;
    this.strikethrough = strikethrough;
    this.tools = tools;
    this.underline = underline;
    this.undo = undo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the inflater build layout params for
    // the parent's type. Attachment, if requested, happens once through addView.
    View root = inflater.inflate(R.layout.activity_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id assignment comes before its lookup, so the value of id when control leaves the block
    // names the first absent view. If both bold and undo are absent, only bold is reported,
    // because the block exits at the first break.
    missingId: {
      id = R.id.bold;
      ImageButton bold = ViewBindings.findChildViewById(rootView, id);
      if (bold == null) {
        break missingId;
      }

      id = R.id.bullet;
      ImageButton bullet = ViewBindings.findChildViewById(rootView, id);
      if (bullet == null) {
        break missingId;
      }

      id = R.id.editMainNoteContainer;
      RelativeLayout editMainNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (editMainNoteContainer == null) {
        break missingId;
      }

      // The layout id is edit_off while the field is editOff. If the id is renamed in the layout
      // without changing it here, bind throws and names this id.
      id = R.id.edit_off;
      RelativeLayout editOff = ViewBindings.findChildViewById(rootView, id);
      if (editOff == null) {
        break missingId;
      }

      id = R.id.italic;
      ImageButton italic = ViewBindings.findChildViewById(rootView, id);
      if (italic == null) {
        break missingId;
      }

      id = R.id.knife;
      NoteEditText knife = ViewBindings.findChildViewById(rootView, id);
      if (knife == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.quote;
      ImageButton quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.redo;
      ImageButton redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.strikethrough;
      ImageButton strikethrough = ViewBindings.findChildViewById(rootView, id);
      if (strikethrough == null) {
        break missingId;
      }

      id = R.id.tools;
      HorizontalScrollView tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      id = R.id.underline;
      ImageButton underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.undo;
      ImageButton undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so none of the constructor arguments is
      // null.
      return new ActivityTextBinding((RelativeLayout) rootView, bold, bullet, editMainNoteContainer,
          editOff, italic, knife, noteText, quote, redo, strikethrough, tools, underline, undo);
    }
    // getResourceName maps the numeric id back to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
