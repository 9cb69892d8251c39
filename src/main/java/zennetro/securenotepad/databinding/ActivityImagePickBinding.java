/*
 * Binds the activity_image_pick layout: a FrameLayout root holding one required RecyclerView. The
 * inflate overloads call bind, which finds the RecyclerView by id, throws NullPointerException
 * with its resource name if it is absent, and otherwise casts the root to FrameLayout.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityImagePickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView imagePickRV;

  private ActivityImagePickBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView imagePickRV) {
    this.rootView = rootView;
    this.imagePickRV = imagePickRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives this layout's root. The parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_image_pick, parent, false);
    // Attaching with a null parent would fail on addView, so a true flag needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePickBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Even with one lookup, the labeled block is used, and a break leads to the error code after
    // it.
    missingId: {
      id = R.id.imagePickRV;
      RecyclerView imagePickRV = ViewBindings.findChildViewById(rootView, id);
      if (imagePickRV == null) {
        break missingId;
      }

      // Needs the root to be a FrameLayout. Another root type fails this cast.
      return new ActivityImagePickBinding((FrameLayout) rootView, imagePickRV);
    }
    // For example, a missing list gives "Missing required view with ID: <package>:id/imagePickRV".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
