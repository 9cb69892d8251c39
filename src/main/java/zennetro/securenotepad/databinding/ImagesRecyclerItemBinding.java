/*
 * Binds the images_recycler_item layout, a RelativeLayout root holding two ImageViews. inflate
 * creates the tree and delegates to bind, which resolves imgItemImage and then imgItemRemove and
 * builds the binding only when both exist.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.images_recycler_item
 */
public final class ImagesRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgItemImage;

  @NonNull
  public final ImageView imgItemRemove;

  /**
   * Both children are ImageViews, so passing them in swapped order would still compile; bind keeps
   * the declared order.
   */
  private ImagesRecyclerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgItemImage, @NonNull ImageView imgItemRemove) {
    this.rootView = rootView;
    this.imgItemImage = imgItemImage;
    this.imgItemRemove = imgItemRemove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagesRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagesRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.images_recycler_item, parent, false);
    if (attachToParent) {
      // Callers that pass true must also pass a non-null parent, since it is used here directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagesRecyclerItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imgItemImage;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      // The shared id variable is overwritten before each lookup; if imgItemImage is found but
      // imgItemRemove is not, id still holds R.id.imgItemRemove when the break jumps out, so the
      // message names that view.
      id = R.id.imgItemRemove;
      ImageView imgItemRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgItemRemove == null) {
        break missingId;
      }

      return new ImagesRecyclerItemBinding((RelativeLayout) rootView, imgItemImage, imgItemRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
