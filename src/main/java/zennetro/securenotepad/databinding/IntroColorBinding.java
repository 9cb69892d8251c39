/*
 * Binds the intro_color layout, a ConstraintLayout root with a Button, a FrameLayout and a
 * TextView. inflate creates the tree and bind resolves the three children in order, so every
 * instance holds all three; a missing one aborts with an exception naming it.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.intro_color
 */
public final class IntroColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button icBottomButton;

  /**
   * Typed as FrameLayout; callers get the container itself and no fields for anything placed
   * inside it.
   */
  @NonNull
  public final FrameLayout icIncludeContainer;

  @NonNull
  public final TextView ifTopTitle;

  private IntroColorBinding(@NonNull ConstraintLayout rootView, @NonNull Button icBottomButton,
      @NonNull FrameLayout icIncludeContainer, @NonNull TextView ifTopTitle) {
    this.rootView = rootView;
    this.icBottomButton = icBottomButton;
    this.icIncludeContainer = icIncludeContainer;
    this.ifTopTitle = ifTopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is detached and
   * left for the caller to place.
   */
  @NonNull
  public static IntroColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroColorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.icBottomButton;
      Button icBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (icBottomButton == null) {
        break missingId;
      }

      // Looked up only after icBottomButton was found; if this one is missing, id still equals
      // R.id.icIncludeContainer, which the exception then names.
      id = R.id.icIncludeContainer;
      FrameLayout icIncludeContainer = ViewBindings.findChildViewById(rootView, id);
      if (icIncludeContainer == null) {
        break missingId;
      }

      id = R.id.ifTopTitle;
      TextView ifTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (ifTopTitle == null) {
        break missingId;
      }

      // Constructor arguments follow field order; the root cast assumes a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new IntroColorBinding((ConstraintLayout) rootView, icBottomButton, icIncludeContainer,
          ifTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
