/*
 * Gives typed access to the views of the notes_row layout, whose root is a FrameLayout. The
 * inflate overloads create the tree and pass it to bind, which looks up eight child views in field
 * order and throws on the first missing one. mainListContainer is not looked up: bind takes the
 * root itself for it, so that field and getRoot() return the same object. All references are fixed
 * once the private constructor runs.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class NotesRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView mainDate;

  @NonNull
  public final ImageView mainEmoji;

  /**
   * Typed only as View, so a view of any class carrying this id is accepted, and no
   * widget-specific methods are exposed.
   */
  @NonNull
  public final View mainListColor;

  @NonNull
  public final FrameLayout mainListContainer;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final ImageView mainType;

  @NonNull
  public final LinearLayout noteAlarmContainer;

  @NonNull
  public final TextView noteAlarmDate;

  @NonNull
  public final ImageView pinImage;

  private NotesRowBinding(@NonNull FrameLayout rootView, @NonNull TextView mainDate,
      @NonNull ImageView mainEmoji, @NonNull View mainListColor,
      @NonNull FrameLayout mainListContainer, @NonNull TextView mainTitle,
      @NonNull ImageView mainType, @NonNull LinearLayout noteAlarmContainer,
      @NonNull TextView noteAlarmDate, @NonNull ImageView pinImage) {
    this.rootView = rootView;
    this.mainDate = mainDate;
    this.mainEmoji = mainEmoji;
    this.mainListColor = mainListColor;
    this.mainListContainer = mainListContainer;
    this.mainTitle = mainTitle;
    this.mainType = mainType;
    this.noteAlarmContainer = noteAlarmContainer;
    this.noteAlarmDate = noteAlarmDate;
    this.pinImage = pinImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params from the
    // parent without adding it. The attach step is then done explicitly and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.notes_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesRowBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.mainDate;
      TextView mainDate = ViewBindings.findChildViewById(rootView, id);
      if (mainDate == null) {
        break missingId;
      }

      id = R.id.mainEmoji;
      ImageView mainEmoji = ViewBindings.findChildViewById(rootView, id);
      if (mainEmoji == null) {
        break missingId;
      }

      id = R.id.mainListColor;
      View mainListColor = ViewBindings.findChildViewById(rootView, id);
      if (mainListColor == null) {
        break missingId;
      }

      // No lookup and no null check for the container: it is the root cast to FrameLayout.
      // findChildViewById searches only below the root, so a lookup would not find the root
      // itself.
      FrameLayout mainListContainer = (FrameLayout) rootView;

      id = R.id.mainTitle;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.mainType;
      ImageView mainType = ViewBindings.findChildViewById(rootView, id);
      if (mainType == null) {
        break missingId;
      }

      id = R.id.noteAlarmContainer;
      LinearLayout noteAlarmContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteAlarmContainer == null) {
        break missingId;
      }

      id = R.id.noteAlarmDate;
      TextView noteAlarmDate = ViewBindings.findChildViewById(rootView, id);
      if (noteAlarmDate == null) {
        break missingId;
      }

      id = R.id.pinImage;
      ImageView pinImage = ViewBindings.findChildViewById(rootView, id);
      if (pinImage == null) {
        break missingId;
      }

      // The first and sixth arguments are the same root view, once as rootView and once as
      // mainListContainer.
      return new NotesRowBinding((FrameLayout) rootView, mainDate, mainEmoji, mainListColor,
          mainListContainer, mainTitle, mainType, noteAlarmContainer, noteAlarmDate, pinImage);
    }
    // Example: with mainTitle and pinImage both absent, the lookups stop at mainTitle, so only its
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
