/*
 * Gives typed access to the views of the notes_row_new layout under a LinearLayout root. The
 * inflate overloads produce the tree and pass it to bind, which looks up nine children in field
 * order and throws on the first one absent. mainListContainer is filled from the root itself, so
 * it always equals getRoot(). Every other field comes from a search below the root.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class NotesRowNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainDate;

  @NonNull
  public final ImageView mainEmoji;

  @NonNull
  public final ImageView mainIcAlarm;

  @NonNull
  public final ImageView mainImage;

  /**
   * Not a separate child: bind assigns the root view here.
   */
  @NonNull
  public final LinearLayout mainListContainer;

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

  private NotesRowNewBinding(@NonNull LinearLayout rootView, @NonNull TextView mainDate,
      @NonNull ImageView mainEmoji, @NonNull ImageView mainIcAlarm, @NonNull ImageView mainImage,
      @NonNull LinearLayout mainListContainer, @NonNull TextView mainTitle,
      @NonNull ImageView mainType, @NonNull LinearLayout noteAlarmContainer,
      @NonNull TextView noteAlarmDate, @NonNull ImageView pinImage) {
    this.rootView = rootView;
    this.mainDate = mainDate;
    this.mainEmoji = mainEmoji;
    this.mainIcAlarm = mainIcAlarm;
    this.mainImage = mainImage;
    this.mainListContainer = mainListContainer;
    this.mainTitle = mainTitle;
    this.mainType = mainType;
    this.noteAlarmContainer = noteAlarmContainer;
    this.noteAlarmDate = noteAlarmDate;
    this.pinImage = pinImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root keeps no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. Attaching happens afterwards
    // via addView, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.notes_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesRowNewBinding bind(@NonNull View rootView) {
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

      id = R.id.mainIcAlarm;
      ImageView mainIcAlarm = ViewBindings.findChildViewById(rootView, id);
      if (mainIcAlarm == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // A cast of the root instead of a lookup, with no null check. It runs between the mainImage
      // and mainTitle lookups, so a wrong root type throws ClassCastException before mainTitle is
      // searched.
      LinearLayout mainListContainer = (LinearLayout) rootView;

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

      // All nine children were found. The root goes in twice, as rootView and as
      // mainListContainer.
      return new NotesRowNewBinding((LinearLayout) rootView, mainDate, mainEmoji, mainIcAlarm,
          mainImage, mainListContainer, mainTitle, mainType, noteAlarmContainer, noteAlarmDate,
          pinImage);
    }
    // Example: with mainIcAlarm missing, the block exits after mainDate and mainEmoji succeed, and
    // the message carries mainIcAlarm's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
