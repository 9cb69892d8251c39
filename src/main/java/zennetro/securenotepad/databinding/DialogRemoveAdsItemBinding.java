/*
 * Gives typed access to one item of the dialog_remove_ads_item layout: a FrameLayout root with an
 * ImageView raiImage and a TextView raiText. inflate inflates the item, optionally adds it to a
 * parent, and passes the tree to bind. bind finds the image and then the text by id and throws
 * NullPointerException naming the first missing id. The top view must be a FrameLayout, since bind
 * casts it to that type.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class DialogRemoveAdsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView raiImage;

  @NonNull
  public final TextView raiText;

  private DialogRemoveAdsItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView raiImage,
      @NonNull TextView raiText) {
    this.rootView = rootView;
    this.raiImage = raiImage;
    this.raiText = raiText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAdsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets the item's layout params here; attaching is done by
    // addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_remove_ads_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAdsItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks to the shared error path, with id left on that child.
    missingId: {
      id = R.id.raiImage;
      ImageView raiImage = ViewBindings.findChildViewById(rootView, id);
      if (raiImage == null) {
        break missingId;
      }

      id = R.id.raiText;
      TextView raiText = ViewBindings.findChildViewById(rootView, id);
      if (raiText == null) {
        break missingId;
      }

      return new DialogRemoveAdsItemBinding((FrameLayout) rootView, raiImage, raiText);
    }
    // For example, if raiImage is present and raiText is absent, id ends on R.id.raiText and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
