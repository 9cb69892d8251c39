/*
 * Gives typed access to the views of the ads_dialog_view layout: a large image, a remove button, a
 * close image, a progress bar, a restore text and a top text. Both inflate overloads end in bind,
 * and bind can also be called on a tree inflated elsewhere. bind looks up each child by id in a
 * fixed order and throws on the first one missing, so a returned binding has all six view fields
 * set. getRoot returns the top view, which bind casts to LinearLayout, so the layout's root must
 * be a LinearLayout or bind throws ClassCastException.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class AdsDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adsRemoveBigImage;

  @NonNull
  public final AppCompatButton adsRemoveButton;

  @NonNull
  public final ImageView adsRemoveClose;

  @NonNull
  public final ProgressBar adsRemoveProgressBar;

  @NonNull
  public final TextView adsRestoreButton;

  @NonNull
  public final TextView adsTopText;

  private AdsDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adsRemoveBigImage, @NonNull AppCompatButton adsRemoveButton,
      @NonNull ImageView adsRemoveClose, @NonNull ProgressBar adsRemoveProgressBar,
      @NonNull TextView adsRestoreButton, @NonNull TextView adsTopText) {
    this.rootView = rootView;
    this.adsRemoveBigImage = adsRemoveBigImage;
    this.adsRemoveButton = adsRemoveButton;
    this.adsRemoveClose = adsRemoveClose;
    this.adsRemoveProgressBar = adsRemoveProgressBar;
    this.adsRestoreButton = adsRestoreButton;
    this.adsTopText = adsTopText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // view is added by hand below; passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ads_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the shared error path below, and id still holds the id that
    // failed at that point.
    missingId: {
      id = R.id.adsRemoveBigImage;
      ImageView adsRemoveBigImage = ViewBindings.findChildViewById(rootView, id);
      if (adsRemoveBigImage == null) {
        break missingId;
      }

      id = R.id.adsRemoveButton;
      AppCompatButton adsRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (adsRemoveButton == null) {
        break missingId;
      }

      id = R.id.adsRemoveClose;
      ImageView adsRemoveClose = ViewBindings.findChildViewById(rootView, id);
      if (adsRemoveClose == null) {
        break missingId;
      }

      id = R.id.adsRemoveProgressBar;
      ProgressBar adsRemoveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (adsRemoveProgressBar == null) {
        break missingId;
      }

      id = R.id.adsRestoreButton;
      TextView adsRestoreButton = ViewBindings.findChildViewById(rootView, id);
      if (adsRestoreButton == null) {
        break missingId;
      }

      id = R.id.adsTopText;
      TextView adsTopText = ViewBindings.findChildViewById(rootView, id);
      if (adsTopText == null) {
        break missingId;
      }

      return new AdsDialogViewBinding((LinearLayout) rootView, adsRemoveBigImage, adsRemoveButton,
          adsRemoveClose, adsRemoveProgressBar, adsRestoreButton, adsTopText);
    }
    // The numeric id becomes its resource name for the message. For example, if only adsTopText is
    // absent, five lookups succeed, id is left at R.id.adsTopText, and the exception names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
