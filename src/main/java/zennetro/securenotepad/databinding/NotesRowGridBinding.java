/*
 * Gives typed access to the views of the notes_row_grid layout under a LinearLayout root,
 * including a CardView and a TagChipView from the app's categories package. inflate creates the
 * tree and hands it to bind. bind looks up thirteen children one after another and stops at the
 * first that is missing, throwing with its resource name. mainListContainer is the root itself
 * rather than a looked-up child, so it and getRoot() share one object.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.categories.view.TagChipView;

public final class NotesRowGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView mainCardView;

  @NonNull
  public final TextView mainDate;

  @NonNull
  public final ImageView mainEmoji;

  @NonNull
  public final ImageView mainIcAlarm;

  @NonNull
  public final ImageView mainImage;

  /**
   * A project view type. Whatever view has this id is cast to TagChipView on assignment in bind,
   * so a view of another class there makes bind throw ClassCastException.
   */
  @NonNull
  public final TagChipView mainItemTag;

  /**
   * Same object as rootView: bind casts the root instead of searching for a child.
   */
  @NonNull
  public final LinearLayout mainListContainer;

  @NonNull
  public final ImageView mainLock;

  @NonNull
  public final LinearLayout mainTextContainer;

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

  private NotesRowGridBinding(@NonNull LinearLayout rootView, @NonNull CardView mainCardView,
      @NonNull TextView mainDate, @NonNull ImageView mainEmoji, @NonNull ImageView mainIcAlarm,
      @NonNull ImageView mainImage, @NonNull TagChipView mainItemTag,
      @NonNull LinearLayout mainListContainer, @NonNull ImageView mainLock,
      @NonNull LinearLayout mainTextContainer, @NonNull TextView mainTitle,
      @NonNull ImageView mainType, @NonNull LinearLayout noteAlarmContainer,
      @NonNull TextView noteAlarmDate, @NonNull ImageView pinImage) {
    this.rootView = rootView;
    this.mainCardView = mainCardView;
    this.mainDate = mainDate;
    this.mainEmoji = mainEmoji;
    this.mainIcAlarm = mainIcAlarm;
    this.mainImage = mainImage;
    this.mainItemTag = mainItemTag;
    this.mainListContainer = mainListContainer;
    this.mainLock = mainLock;
    this.mainTextContainer = mainTextContainer;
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
  public static NotesRowGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the new root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesRowGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only supplies layout params. The
    // explicit addView below needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.notes_row_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesRowGridBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.mainCardView;
      // Lookups run in the order of the fields, so if several views are missing the exception
      // names whichever comes first in this list.
      CardView mainCardView = ViewBindings.findChildViewById(rootView, id);
      if (mainCardView == null) {
        break missingId;
      }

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

      id = R.id.mainItemTag;
      TagChipView mainItemTag = ViewBindings.findChildViewById(rootView, id);
      if (mainItemTag == null) {
        break missingId;
      }

      // Taken from the root by cast and never null-checked. A root that is not a LinearLayout
      // fails here with ClassCastException, before the remaining lookups from mainLock on.
      LinearLayout mainListContainer = (LinearLayout) rootView;

      id = R.id.mainLock;
      ImageView mainLock = ViewBindings.findChildViewById(rootView, id);
      if (mainLock == null) {
        break missingId;
      }

      id = R.id.mainTextContainer;
      LinearLayout mainTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainTextContainer == null) {
        break missingId;
      }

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

      // Reached only with all thirteen lookups non-null. rootView is passed twice, once as the
      // root and once as mainListContainer.
      return new NotesRowGridBinding((LinearLayout) rootView, mainCardView, mainDate, mainEmoji,
          mainIcAlarm, mainImage, mainItemTag, mainListContainer, mainLock, mainTextContainer,
          mainTitle, mainType, noteAlarmContainer, noteAlarmDate, pinImage);
    }
    // Example: if only noteAlarmDate is missing, eleven lookups succeed first, then id still holds
    // R.id.noteAlarmDate and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
