/*
 * Wraps the color_flag_view layout, whose root is itself the single ImageView, so rootView and
 * colorFlagImage are the same object. inflate inflates the layout and passes it to bind, which
 * casts it without looking for any child views.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;

public final class ColorFlagViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView colorFlagImage;

  private ColorFlagViewBinding(@NonNull ImageView rootView, @NonNull ImageView colorFlagImage) {
    this.rootView = rootView;
    this.colorFlagImage = colorFlagImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFlagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFlagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_flag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFlagViewBinding bind(@NonNull View rootView) {
    // The null check is explicit here because no child lookup runs later to fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as the flag image, so the layout must be a lone ImageView or this
    // cast throws ClassCastException.
    ImageView colorFlagImage = (ImageView) rootView;
    return new ColorFlagViewBinding((ImageView) rootView, colorFlagImage);
  }
}
