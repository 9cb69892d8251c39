/*
 * Turns the intruders_item layout, freshly inflated or already built, into typed references to its
 * LinearLayout root, one ImageView and one TextView. Both inflate overloads end in bind. bind
 * finds the two children by id under the root and throws if either is missing, so the private
 * constructor only ever receives non-null views.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class IntrudersItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView intItemImage;

  @NonNull
  public final TextView intItemText;

  private IntrudersItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView intItemImage,
      @NonNull TextView intItemText) {
    this.rootView = rootView;
    this.intItemImage = intItemImage;
    this.intItemText = intItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntrudersItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntrudersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the manual addView below does that instead and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.intruders_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntrudersItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.intItemImage;
      ImageView intItemImage = ViewBindings.findChildViewById(rootView, id);
      if (intItemImage == null) {
        break missingId;
      }

      // Reached only when the image was found, so a tree missing both children reports
      // intItemImage.
      id = R.id.intItemText;
      TextView intItemText = ViewBindings.findChildViewById(rootView, id);
      if (intItemText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise a ClassCastException
      // is thrown here instead of the missing-view error.
      return new IntrudersItemBinding((LinearLayout) rootView, intItemImage, intItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
