/*
 * Gives typed access to the auth_dialog layout: a close button, a sign-in button, a delete-backup
 * text, a loading progress bar, a sign-out button and a nested LinearLayout. inflate inflates the
 * layout without attaching it, adds it to the parent by hand when asked, and passes the tree to
 * bind. bind resolves the six children in a fixed order and throws NullPointerException naming the
 * first id it cannot find, so callers never receive a partly filled binding. The root passed to
 * bind must be a LinearLayout, because bind casts it before building the binding.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;

import zennetro.securenotepad.R;

public final class AuthDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button authClose;

  @NonNull
  public final SignInButton loginAuthButton;

  @NonNull
  public final TextView loginDeleteBackup;

  @NonNull
  public final ProgressBar loginLoading;

  @NonNull
  public final Button loginSignOut;

  @NonNull
  public final LinearLayout loginSignedLayout;

  private AuthDialogBinding(@NonNull LinearLayout rootView, @NonNull Button authClose,
      @NonNull SignInButton loginAuthButton, @NonNull TextView loginDeleteBackup,
      @NonNull ProgressBar loginLoading, @NonNull Button loginSignOut,
      @NonNull LinearLayout loginSignedLayout) {
    this.rootView = rootView;
    this.authClose = authClose;
    this.loginAuthButton = loginAuthButton;
    this.loginDeleteBackup = loginDeleteBackup;
    this.loginLoading = loginLoading;
    this.loginSignOut = loginSignOut;
    this.loginSignedLayout = loginSignedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching is wanted, so the view is not added twice; the parent
    // here only shapes the layout params.
    View root = inflater.inflate(R.layout.auth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all six lookups one exit to the error path, with id left on the
    // failing view.
    missingId: {
      id = R.id.authClose;
      Button authClose = ViewBindings.findChildViewById(rootView, id);
      if (authClose == null) {
        break missingId;
      }

      id = R.id.loginAuthButton;
      SignInButton loginAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (loginAuthButton == null) {
        break missingId;
      }

      id = R.id.loginDeleteBackup;
      TextView loginDeleteBackup = ViewBindings.findChildViewById(rootView, id);
      if (loginDeleteBackup == null) {
        break missingId;
      }

      id = R.id.loginLoading;
      ProgressBar loginLoading = ViewBindings.findChildViewById(rootView, id);
      if (loginLoading == null) {
        break missingId;
      }

      id = R.id.loginSignOut;
      Button loginSignOut = ViewBindings.findChildViewById(rootView, id);
      if (loginSignOut == null) {
        break missingId;
      }

      id = R.id.loginSignedLayout;
      // This LinearLayout is found as a child by id and is separate from the root LinearLayout
      // held in rootView.
      LinearLayout loginSignedLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginSignedLayout == null) {
        break missingId;
      }

      // The cast is unchecked here, so a root of any other type throws ClassCastException rather
      // than the missing-view error.
      return new AuthDialogBinding((LinearLayout) rootView, authClose, loginAuthButton,
          loginDeleteBackup, loginLoading, loginSignOut, loginSignedLayout);
    }
    // The resource name replaces the bare integer id, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
