/*
 * Wraps the views of the remind_pass_dialog layout so callers reach them as typed final fields
 * instead of repeated id lookups. Both inflate overloads lead into bind, which finds six required
 * child views by id in a fixed order and only then builds the object. The first absent view stops
 * the lookups and raises an exception naming its resource. The instance never changes after
 * construction, and getRoot returns the LinearLayout that holds all the fields.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class RemindPassDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText remindAnswerInput;

  @NonNull
  public final LinearLayout remindInputContainer;

  @NonNull
  public final TextView remindQuestion;

  @NonNull
  public final Button remindSendButton;

  @NonNull
  public final LinearLayout remindSuccessContainer;

  @NonNull
  public final TextView remindSuccessPassword;

  private RemindPassDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText remindAnswerInput, @NonNull LinearLayout remindInputContainer,
      @NonNull TextView remindQuestion, @NonNull Button remindSendButton,
      @NonNull LinearLayout remindSuccessContainer, @NonNull TextView remindSuccessPassword) {
    this.rootView = rootView;
    this.remindAnswerInput = remindAnswerInput;
    this.remindInputContainer = remindInputContainer;
    this.remindQuestion = remindQuestion;
    this.remindSendButton = remindSendButton;
    this.remindSuccessContainer = remindSuccessContainer;
    this.remindSuccessPassword = remindSuccessPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindPassDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemindPassDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view itself; a non-null parent still
    // supplies layout params, and any attaching happens once, below.
    View root = inflater.inflate(R.layout.remind_pass_dialog, parent, false);
    // Passing true with a null parent fails here, since addView is then called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindPassDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.remindAnswerInput;
      EditText remindAnswerInput = ViewBindings.findChildViewById(rootView, id);
      if (remindAnswerInput == null) {
        break missingId;
      }

      id = R.id.remindInputContainer;
      LinearLayout remindInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (remindInputContainer == null) {
        break missingId;
      }

      id = R.id.remindQuestion;
      TextView remindQuestion = ViewBindings.findChildViewById(rootView, id);
      if (remindQuestion == null) {
        break missingId;
      }

      id = R.id.remindSendButton;
      Button remindSendButton = ViewBindings.findChildViewById(rootView, id);
      if (remindSendButton == null) {
        break missingId;
      }

      id = R.id.remindSuccessContainer;
      LinearLayout remindSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (remindSuccessContainer == null) {
        break missingId;
      }

      id = R.id.remindSuccessPassword;
      TextView remindSuccessPassword = ViewBindings.findChildViewById(rootView, id);
      if (remindSuccessPassword == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; otherwise this cast throws ClassCastException
      // after all six lookups have passed.
      return new RemindPassDialogBinding((LinearLayout) rootView, remindAnswerInput,
          remindInputContainer, remindQuestion, remindSendButton, remindSuccessContainer,
          remindSuccessPassword);
    }
    // If, say, remindQuestion is absent, the first two lookups pass, id holds R.id.remindQuestion,
    // and getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
