/*
 * Wraps the color_scheme_view layout and gives typed access to six children: three FlexboxLayout
 * containers, a LinearLayout section with a ProgressBar, and a TextView. Both inflate overloads
 * delegate to bind. bind resolves the children by id in declaration order and throws
 * NullPointerException naming the first id it cannot find. The root must be a LinearLayout for the
 * final cast to succeed.
 */
package zennetro.securenotepad.colorinjectors.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import zennetro.securenotepad.colorinjectors.R;

public final class ColorSchemeViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its static type is LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout dailyColorsContainer;

  @NonNull
  public final LinearLayout dailyColorsLayout;

  @NonNull
  public final ProgressBar dailyColorsProgress;

  @NonNull
  public final FlexboxLayout darkColorsContainer;

  @NonNull
  public final FlexboxLayout lightColorsContainer;

  @NonNull
  public final TextView openColorChooser;

  private ColorSchemeViewBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout dailyColorsContainer, @NonNull LinearLayout dailyColorsLayout,
      @NonNull ProgressBar dailyColorsProgress, @NonNull FlexboxLayout darkColorsContainer,
      @NonNull FlexboxLayout lightColorsContainer, @NonNull TextView openColorChooser) {
    this.rootView = rootView;
    this.dailyColorsContainer = dailyColorsContainer;
    this.dailyColorsLayout = dailyColorsLayout;
    this.dailyColorsProgress = dailyColorsProgress;
    this.darkColorsContainer = darkColorsContainer;
    this.lightColorsContainer = lightColorsContainer;
    this.openColorChooser = openColorChooser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorSchemeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorSchemeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while still returning the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.color_scheme_view, parent, false);
    // A true flag with a null parent would fail on addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorSchemeViewBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // The ids are checked in the same order as the fields are declared. Only the first missing id
    // reaches the error message.
    missingId: {
      id = R.id.dailyColorsContainer;
      FlexboxLayout dailyColorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailyColorsContainer == null) {
        break missingId;
      }

      id = R.id.dailyColorsLayout;
      LinearLayout dailyColorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyColorsLayout == null) {
        break missingId;
      }

      id = R.id.dailyColorsProgress;
      // Because dailyColorsLayout is looked up first, the error names only dailyColorsLayout when
      // both it and this progress bar are absent.
      ProgressBar dailyColorsProgress = ViewBindings.findChildViewById(rootView, id);
      if (dailyColorsProgress == null) {
        break missingId;
      }

      id = R.id.darkColorsContainer;
      FlexboxLayout darkColorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (darkColorsContainer == null) {
        break missingId;
      }

      id = R.id.lightColorsContainer;
      FlexboxLayout lightColorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (lightColorsContainer == null) {
        break missingId;
      }

      id = R.id.openColorChooser;
      TextView openColorChooser = ViewBindings.findChildViewById(rootView, id);
      if (openColorChooser == null) {
        break missingId;
      }

      // All six lookups succeeded. The root is cast to LinearLayout, which throws
      // ClassCastException if the layout root is another type.
      return new ColorSchemeViewBinding((LinearLayout) rootView, dailyColorsContainer,
          dailyColorsLayout, dailyColorsProgress, darkColorsContainer, lightColorsContainer,
          openColorChooser);
    }
    // Turns the numeric id into its full resource name, e.g. "<package>:id/openColorChooser" when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
