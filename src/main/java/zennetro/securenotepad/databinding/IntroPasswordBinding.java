/*
 * Gives typed access to the intro_password layout: two Buttons, five EditTexts, a LinearLayout and
 * a TextView under a ConstraintLayout root. Both inflate overloads funnel into bind, which looks
 * the nine children up by ID in a fixed order. A binding is built only after every lookup
 * succeeds, and the first absent child aborts with a NullPointerException naming its resource.
 * Callers then use the public fields directly, with getRoot giving the root for display.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.intro_password
 */
public final class IntroPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ipDone;

  @NonNull
  public final Button ipDontNeed;

  @NonNull
  public final EditText ipHint;

  @NonNull
  public final EditText ipPassword;

  @NonNull
  public final EditText ipPassword2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final EditText secretAnswer;

  @NonNull
  public final EditText secretQuestion;

  @NonNull
  public final TextView textView2;

  /**
   * Nine positional arguments, five of them EditTexts, so a reordering in the call compiles and
   * silently swaps which field holds which input; bind passes them in field order.
   */
  private IntroPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button ipDone,
      @NonNull Button ipDontNeed, @NonNull EditText ipHint, @NonNull EditText ipPassword,
      @NonNull EditText ipPassword2, @NonNull LinearLayout linearLayout,
      @NonNull EditText secretAnswer, @NonNull EditText secretQuestion,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.ipDone = ipDone;
    this.ipDontNeed = ipDontNeed;
    this.ipHint = ipHint;
    this.ipPassword = ipPassword;
    this.ipPassword2 = ipPassword2;
    this.linearLayout = linearLayout;
    this.secretAnswer = secretAnswer;
    this.secretQuestion = secretQuestion;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached, and the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup overwrites id before searching, so the value at the break is always the ID that
    // failed; with nine lookups, a missing ipPassword2 stops the search before linearLayout
    // through textView2 are checked.
    missingId: {
      id = R.id.ipDone;
      Button ipDone = ViewBindings.findChildViewById(rootView, id);
      if (ipDone == null) {
        break missingId;
      }

      id = R.id.ipDontNeed;
      Button ipDontNeed = ViewBindings.findChildViewById(rootView, id);
      if (ipDontNeed == null) {
        break missingId;
      }

      id = R.id.ipHint;
      EditText ipHint = ViewBindings.findChildViewById(rootView, id);
      if (ipHint == null) {
        break missingId;
      }

      id = R.id.ipPassword;
      // The inferred EditText type is enforced by a cast on assignment, so a view with this ID but
      // of another class throws ClassCastException instead of failing the null check.
      EditText ipPassword = ViewBindings.findChildViewById(rootView, id);
      if (ipPassword == null) {
        break missingId;
      }

      id = R.id.ipPassword2;
      EditText ipPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (ipPassword2 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.secretAnswer;
      EditText secretAnswer = ViewBindings.findChildViewById(rootView, id);
      if (secretAnswer == null) {
        break missingId;
      }

      id = R.id.secretQuestion;
      EditText secretQuestion = ViewBindings.findChildViewById(rootView, id);
      if (secretQuestion == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the root cast requires a ConstraintLayout.
      return new IntroPasswordBinding((ConstraintLayout) rootView, ipDone, ipDontNeed, ipHint,
          ipPassword, ipPassword2, linearLayout, secretAnswer, secretQuestion, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
