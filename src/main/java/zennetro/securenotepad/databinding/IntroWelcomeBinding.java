/*
 * Inflates the intro_welcome layout, or wraps a tree that is already inflated, and exposes its
 * ConstraintLayout root, a button, an image view and a text view as typed final fields. Both
 * inflate overloads end in bind. bind looks up each child under the root by id and throws if one
 * is absent, so a built binding holds no null view. The root is also stored as ifContainer, so
 * that field and getRoot return the same object.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class IntroWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ifBottomButton;

  @NonNull
  public final ConstraintLayout ifContainer;

  @NonNull
  public final AppCompatImageView ifMidIcon;

  @NonNull
  public final TextView ifTopTitle;

  private IntroWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button ifBottomButton,
      @NonNull ConstraintLayout ifContainer, @NonNull AppCompatImageView ifMidIcon,
      @NonNull TextView ifTopTitle) {
    this.rootView = rootView;
    this.ifBottomButton = ifBottomButton;
    this.ifContainer = ifContainer;
    this.ifMidIcon = ifMidIcon;
    this.ifTopTitle = ifTopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater gets no parent to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can size the root's layout params; attaching
    // happens by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.intro_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroWelcomeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.ifBottomButton;
      Button ifBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (ifBottomButton == null) {
        break missingId;
      }

      // No lookup: the root itself fills this field, and the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout ifContainer = (ConstraintLayout) rootView;

      id = R.id.ifMidIcon;
      AppCompatImageView ifMidIcon = ViewBindings.findChildViewById(rootView, id);
      if (ifMidIcon == null) {
        break missingId;
      }

      id = R.id.ifTopTitle;
      TextView ifTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (ifTopTitle == null) {
        break missingId;
      }

      return new IntroWelcomeBinding((ConstraintLayout) rootView, ifBottomButton, ifContainer,
          ifMidIcon, ifTopTitle);
    }
    // id holds the first lookup that failed; if both ifMidIcon and ifTopTitle are missing, only
    // ifMidIcon's name, in getResourceName's package:type/entry form, reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
