/*
 * Binds the intro_end layout to typed fields for its Button and ImageView under a ConstraintLayout
 * root. inflate builds the tree, and bind checks that both children exist before constructing the
 * instance, throwing with the missing view's ID name otherwise.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.intro_end
 */
public final class IntroEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ieClose;

  @NonNull
  public final ImageView imageView3;

  /**
   * Private; instances come only through bind, after both lookups have succeeded.
   */
  private IntroEndBinding(@NonNull ConstraintLayout rootView, @NonNull Button ieClose,
      @NonNull ImageView imageView3) {
    this.rootView = rootView;
    this.ieClose = ieClose;
    this.imageView3 = imageView3;
  }

  /**
   * Returns the same root instance on every call, typed as ConstraintLayout rather than the
   * interface's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroEndBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ieClose;
      // Null here means no view under rootView carries this ID, and the break skips the imageView3
      // lookup entirely.
      Button ieClose = ViewBindings.findChildViewById(rootView, id);
      if (ieClose == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new IntroEndBinding((ConstraintLayout) rootView, ieClose, imageView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
