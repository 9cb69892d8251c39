/*
 * Holds typed references to the views of the activity_login layout, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, and bind can also be called directly on a
 * view tree the caller already holds. bind finds each of the eleven child views by id in a fixed
 * order. It builds the object only when every one of them is present, and otherwise throws naming
 * the first id it could not find. All references are final and are set once in the private
 * constructor.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;

import zennetro.securenotepad.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot, whose return type narrows
   * ViewBinding's View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginAccountName;

  @NonNull
  public final SignInButton loginAuthButton;

  @NonNull
  public final CheckBox loginAutoDeleteStatus;

  @NonNull
  public final TextView loginDeleteBackup;

  @NonNull
  public final ProgressBar loginDeleteProgress;

  @NonNull
  public final ProgressBar loginLoading;

  @NonNull
  public final Button loginOldBackup;

  @NonNull
  public final Button loginSignOut;

  @NonNull
  public final LinearLayout loginSignedLayout;

  @NonNull
  public final ImageView loginSyncImage;

  @NonNull
  public final TextView loginTopText;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loginAccountName, @NonNull SignInButton loginAuthButton,
      @NonNull CheckBox loginAutoDeleteStatus, @NonNull TextView loginDeleteBackup,
      @NonNull ProgressBar loginDeleteProgress, @NonNull ProgressBar loginLoading,
      @NonNull Button loginOldBackup, @NonNull Button loginSignOut,
      @NonNull LinearLayout loginSignedLayout, @NonNull ImageView loginSyncImage,
      @NonNull TextView loginTopText) {
    this.rootView = rootView;
    this.loginAccountName = loginAccountName;
    this.loginAuthButton = loginAuthButton;
    this.loginAutoDeleteStatus = loginAutoDeleteStatus;
    this.loginDeleteBackup = loginDeleteBackup;
    this.loginDeleteProgress = loginDeleteProgress;
    this.loginLoading = loginLoading;
    this.loginOldBackup = loginOldBackup;
    this.loginSignOut = loginSignOut;
    this.loginSignedLayout = loginSignedLayout;
    this.loginSyncImage = loginSyncImage;
    this.loginTopText = loginTopText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false and then added by hand, so bind
   * receives the layout's own root rather than the parent; parent is still passed so the inflater
   * can build layout parameters for that container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView, not rootView itself, so each
   * id here must belong to a descendant.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Any break skips the return and lands on the throw below, with id still holding the id just
    // searched. Example: if loginAccountName is found but loginAuthButton is not, the second check
    // breaks with id = R.id.loginAuthButton and the nine later views are never looked up.
    missingId: {
      id = R.id.loginAccountName;
      TextView loginAccountName = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountName == null) {
        break missingId;
      }

      id = R.id.loginAuthButton;
      SignInButton loginAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (loginAuthButton == null) {
        break missingId;
      }

      id = R.id.loginAutoDeleteStatus;
      CheckBox loginAutoDeleteStatus = ViewBindings.findChildViewById(rootView, id);
      if (loginAutoDeleteStatus == null) {
        break missingId;
      }

      id = R.id.loginDeleteBackup;
      TextView loginDeleteBackup = ViewBindings.findChildViewById(rootView, id);
      if (loginDeleteBackup == null) {
        break missingId;
      }

      id = R.id.loginDeleteProgress;
      ProgressBar loginDeleteProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginDeleteProgress == null) {
        break missingId;
      }

      id = R.id.loginLoading;
      ProgressBar loginLoading = ViewBindings.findChildViewById(rootView, id);
      if (loginLoading == null) {
        break missingId;
      }

      id = R.id.loginOldBackup;
      Button loginOldBackup = ViewBindings.findChildViewById(rootView, id);
      if (loginOldBackup == null) {
        break missingId;
      }

      id = R.id.loginSignOut;
      Button loginSignOut = ViewBindings.findChildViewById(rootView, id);
      if (loginSignOut == null) {
        break missingId;
      }

      id = R.id.loginSignedLayout;
      LinearLayout loginSignedLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginSignedLayout == null) {
        break missingId;
      }

      id = R.id.loginSyncImage;
      ImageView loginSyncImage = ViewBindings.findChildViewById(rootView, id);
      if (loginSyncImage == null) {
        break missingId;
      }

      id = R.id.loginTopText;
      TextView loginTopText = ViewBindings.findChildViewById(rootView, id);
      if (loginTopText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, loginAccountName,
          loginAuthButton, loginAutoDeleteStatus, loginDeleteBackup, loginDeleteProgress,
          loginLoading, loginOldBackup, loginSignOut, loginSignedLayout, loginSyncImage,
          loginTopText);
    }
    // getResourceName gives the package:type/entry form, so the message reads "Missing required
    // view with ID: <package>:id/loginAuthButton" in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
