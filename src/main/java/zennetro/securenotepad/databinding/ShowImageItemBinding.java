/*
 * Wraps the show_image_item layout: a FrameLayout root with a required ImageView and ProgressBar,
 * exposed as pagerItemImage and pagerItemLoading. Both inflate overloads delegate to bind, which
 * finds the two children by id, image first, and throws naming the first one missing.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ShowImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView pagerItemImage;

  @NonNull
  public final ProgressBar pagerItemLoading;

  private ShowImageItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView pagerItemImage,
      @NonNull ProgressBar pagerItemLoading) {
    this.rootView = rootView;
    this.pagerItemImage = pagerItemImage;
    this.pagerItemLoading = pagerItemLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so addView below is the only attach; a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.show_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowImageItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.pagerItemImage;
      ImageView pagerItemImage = ViewBindings.findChildViewById(rootView, id);
      if (pagerItemImage == null) {
        break missingId;
      }

      // Checked only after pagerItemImage is found, so if both are absent, the message names
      // pagerItemImage.
      id = R.id.pagerItemLoading;
      ProgressBar pagerItemLoading = ViewBindings.findChildViewById(rootView, id);
      if (pagerItemLoading == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a missing child is reported before a
      // wrong root type would raise ClassCastException.
      return new ShowImageItemBinding((FrameLayout) rootView, pagerItemImage, pagerItemLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
