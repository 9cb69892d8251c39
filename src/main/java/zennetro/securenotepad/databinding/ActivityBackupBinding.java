/*
 * Binds the activity_backup layout, exposing a RelativeLayout root with a plain View, four Buttons
 * and a ProgressBar as typed fields. Both inflate overloads funnel into bind. bind resolves the
 * six children by id in a fixed order and throws NullPointerException naming the first id that is
 * absent. The fields use camelCase names while the ids keep underscores, e.g. gd_backup maps to
 * gdBackup.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityBackupBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the narrower RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class under center_view satisfies the lookup.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final Button gdBackup;

  @NonNull
  public final Button gdRestore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button sdBackup;

  @NonNull
  public final Button sdRestore;

  private ActivityBackupBinding(@NonNull RelativeLayout rootView, @NonNull View centerView,
      @NonNull Button gdBackup, @NonNull Button gdRestore, @NonNull ProgressBar progressBar,
      @NonNull Button sdBackup, @NonNull Button sdRestore) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.gdBackup = gdBackup;
    this.gdRestore = gdRestore;
    this.progressBar = progressBar;
    this.sdBackup = sdBackup;
    this.sdRestore = sdRestore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so that inflate returns the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    // Requires a non-null parent when the flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Six lookups run in this order. Each stores its id first, so a break reports exactly the view
    // that was missing.
    missingId: {
      id = R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.gd_backup;
      Button gdBackup = ViewBindings.findChildViewById(rootView, id);
      if (gdBackup == null) {
        break missingId;
      }

      id = R.id.gd_restore;
      Button gdRestore = ViewBindings.findChildViewById(rootView, id);
      if (gdRestore == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // A view under progress_bar that is not a ProgressBar makes this assignment throw
      // ClassCastException.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sd_backup;
      Button sdBackup = ViewBindings.findChildViewById(rootView, id);
      if (sdBackup == null) {
        break missingId;
      }

      id = R.id.sd_restore;
      Button sdRestore = ViewBindings.findChildViewById(rootView, id);
      if (sdRestore == null) {
        break missingId;
      }

      // Runs only after every lookup returned non-null. The root must be a RelativeLayout.
      return new ActivityBackupBinding((RelativeLayout) rootView, centerView, gdBackup, gdRestore,
          progressBar, sdBackup, sdRestore);
    }
    // Resource names keep the underscore form, e.g. "<package>:id/gd_restore" when only that
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
