/*
 * Gives typed access to the intro_backup layout, whose ConstraintLayout root holds a Button, a
 * SignInButton from Google Play services, a TextView and an ImageView. The inflate overloads build
 * the tree and call bind, which checks for all four children before any instance exists. A layout
 * change that drops one of them therefore fails at bind time.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.intro_backup
 */
public final class IntroBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ibDontNeed;

  @NonNull
  public final SignInButton ibSyncButton;

  @NonNull
  public final TextView ibSyncDescription;

  @NonNull
  public final ImageView imageView2;

  /**
   * Private; the only caller is bind, which supplies children it has already confirmed are
   * present.
   */
  private IntroBackupBinding(@NonNull ConstraintLayout rootView, @NonNull Button ibDontNeed,
      @NonNull SignInButton ibSyncButton, @NonNull TextView ibSyncDescription,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.ibDontNeed = ibDontNeed;
    this.ibSyncButton = ibSyncButton;
    this.ibSyncDescription = ibSyncDescription;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when attachToParent is false so the inflater can create layout
    // parameters of the parent's type for the root.
    View root = inflater.inflate(R.layout.intro_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBackupBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ibDontNeed;
      Button ibDontNeed = ViewBindings.findChildViewById(rootView, id);
      if (ibDontNeed == null) {
        break missingId;
      }

      id = R.id.ibSyncButton;
      // The lookup matches by ID alone, and the inferred assignment then requires the view to be a
      // SignInButton.
      SignInButton ibSyncButton = ViewBindings.findChildViewById(rootView, id);
      if (ibSyncButton == null) {
        break missingId;
      }

      id = R.id.ibSyncDescription;
      TextView ibSyncDescription = ViewBindings.findChildViewById(rootView, id);
      if (ibSyncDescription == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      return new IntroBackupBinding((ConstraintLayout) rootView, ibDontNeed, ibSyncButton,
          ibSyncDescription, imageView2);
    }
    // Shared error path for all four lookups; getResourceName turns the integer ID into its
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
