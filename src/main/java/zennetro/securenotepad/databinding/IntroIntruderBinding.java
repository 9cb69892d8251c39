/*
 * Gives typed access to the intro_intruder layout: two Buttons and a TextView under a
 * ConstraintLayout root. The inflate overloads create the tree and pass it to bind, which resolves
 * the three children by ID in order. It returns a binding only when all are found and otherwise
 * throws with the first missing ID's name.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.intro_intruder
 */
public final class IntroIntruderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button introIntNo;

  @NonNull
  public final Button introIntYes;

  @NonNull
  public final TextView textView7;

  /**
   * introIntNo and introIntYes are both Buttons, so their order in this call is checked only by
   * position, not by type.
   */
  private IntroIntruderBinding(@NonNull ConstraintLayout rootView, @NonNull Button introIntNo,
      @NonNull Button introIntYes, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.introIntNo = introIntNo;
    this.introIntYes = introIntYes;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroIntruderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroIntruderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the root is added to it
    // directly.
    View root = inflater.inflate(R.layout.intro_intruder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroIntruderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.introIntNo;
      Button introIntNo = ViewBindings.findChildViewById(rootView, id);
      if (introIntNo == null) {
        break missingId;
      }

      id = R.id.introIntYes;
      Button introIntYes = ViewBindings.findChildViewById(rootView, id);
      if (introIntYes == null) {
        break missingId;
      }

      // Checked last; reaching this line means both Buttons were found, so a failure here reports
      // R.id.textView7.
      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      return new IntroIntruderBinding((ConstraintLayout) rootView, introIntNo, introIntYes,
          textView7);
    }
    // Runs only after a break; id holds whichever lookup just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
