/*
 * Binds the text_color_view layout, whose LinearLayout root holds a single required FlexboxLayout.
 * Both inflate overloads pass the inflated root to bind. Because bind has only one lookup, it
 * checks the result with a plain if instead of a labeled block.
 */
package zennetro.securenotepad.colorinjectors.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import zennetro.securenotepad.colorinjectors.R;

public final class TextColorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout colorsContainer;

  private TextColorViewBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout colorsContainer) {
    this.rootView = rootView;
    this.colorsContainer = colorsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextColorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextColorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The parent, if given, only supplies layout params, and the optional
    // addView below attaches it.
    View root = inflater.inflate(R.layout.text_color_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextColorViewBinding bind(@NonNull View rootView) {
    // If a view under this id is not a FlexboxLayout, the assignment throws ClassCastException
    // instead of returning null.
    int id = R.id.colorsContainer;
    FlexboxLayout colorsContainer = ViewBindings.findChildViewById(rootView, id);
    if (colorsContainer == null) {
      // The message names the full resource, e.g. "<package>:id/colorsContainer".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself is cast to LinearLayout, so a differently typed root fails here even after
    // the child was found.
    return new TextColorViewBinding((LinearLayout) rootView, colorsContainer);
  }
}
