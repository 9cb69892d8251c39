/*
 * Gives typed access to the notify_dialog_layout views: three Buttons and four TextViews under a
 * LinearLayout root. inflate builds the tree and hands it to bind. bind finds the seven children
 * in field order and throws naming the first missing id, so a returned binding has no null fields.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class NotifyDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dtPickerCancel;

  @NonNull
  public final TextView dtPickerDate;

  @NonNull
  public final Button dtPickerDone;

  @NonNull
  public final Button dtPickerRemove;

  @NonNull
  public final TextView dtPickerTime;

  @NonNull
  public final TextView dtTip;

  @NonNull
  public final TextView textView;

  private NotifyDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button dtPickerCancel,
      @NonNull TextView dtPickerDate, @NonNull Button dtPickerDone, @NonNull Button dtPickerRemove,
      @NonNull TextView dtPickerTime, @NonNull TextView dtTip, @NonNull TextView textView) {
    this.rootView = rootView;
    this.dtPickerCancel = dtPickerCancel;
    this.dtPickerDate = dtPickerDate;
    this.dtPickerDone = dtPickerDone;
    this.dtPickerRemove = dtPickerRemove;
    this.dtPickerTime = dtPickerTime;
    this.dtTip = dtTip;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. Adding to it is done by the
    // explicit check below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notify_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyDialogLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Buttons and TextViews are matched by id alone. A view of another class under one of these
      // ids makes the assignment throw ClassCastException.
      id = R.id.dtPickerCancel;
      Button dtPickerCancel = ViewBindings.findChildViewById(rootView, id);
      if (dtPickerCancel == null) {
        break missingId;
      }

      id = R.id.dtPickerDate;
      TextView dtPickerDate = ViewBindings.findChildViewById(rootView, id);
      if (dtPickerDate == null) {
        break missingId;
      }

      id = R.id.dtPickerDone;
      Button dtPickerDone = ViewBindings.findChildViewById(rootView, id);
      if (dtPickerDone == null) {
        break missingId;
      }

      id = R.id.dtPickerRemove;
      Button dtPickerRemove = ViewBindings.findChildViewById(rootView, id);
      if (dtPickerRemove == null) {
        break missingId;
      }

      id = R.id.dtPickerTime;
      TextView dtPickerTime = ViewBindings.findChildViewById(rootView, id);
      if (dtPickerTime == null) {
        break missingId;
      }

      id = R.id.dtTip;
      TextView dtTip = ViewBindings.findChildViewById(rootView, id);
      if (dtTip == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new NotifyDialogLayoutBinding((LinearLayout) rootView, dtPickerCancel, dtPickerDate,
          dtPickerDone, dtPickerRemove, dtPickerTime, dtTip, textView);
    }
    // Example: if dtTip is absent, five lookups succeed first and the message names dtTip;
    // textView is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
