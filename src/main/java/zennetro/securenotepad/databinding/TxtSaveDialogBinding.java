/*
 * Binds the txt_save_dialog layout, whose LinearLayout root also serves as txtExpContainer and
 * holds a second LinearLayout, two Buttons and a ProgressBar. The inflate methods create the
 * layout and pass it to bind. bind takes the container straight from the root and resolves the
 * other four views by id. If any of them is missing, bind throws a NullPointerException naming the
 * first missing id; otherwise every field is non-null.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class TxtSaveDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * This is the same object as rootView, so changing its visibility affects the whole layout.
   */
  @NonNull public final LinearLayout txtExpContainer;

  @NonNull public final LinearLayout txtExpDoneContainer;

  @NonNull public final Button txtExpOpenFile;

  @NonNull public final ProgressBar txtExpProgress;

  @NonNull public final Button txtExpShare;

  private TxtSaveDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout txtExpContainer, @NonNull LinearLayout txtExpDoneContainer,
      @NonNull Button txtExpOpenFile, @NonNull ProgressBar txtExpProgress,
      @NonNull Button txtExpShare) {
    this.rootView = rootView;
    this.txtExpContainer = txtExpContainer;
    this.txtExpDoneContainer = txtExpDoneContainer;
    this.txtExpOpenFile = txtExpOpenFile;
    this.txtExpProgress = txtExpProgress;
    this.txtExpShare = txtExpShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxtSaveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxtSaveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. addView below attaches the root
    // when asked, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.txt_save_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxtSaveDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, and findChildViewById searches only the root's children,
      // so the container is obtained by casting. A root that is not a LinearLayout throws a
      // ClassCastException here.
      LinearLayout txtExpContainer = (LinearLayout) rootView;

      id = R.id.txtExpDoneContainer;
      LinearLayout txtExpDoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (txtExpDoneContainer == null) {
        break missingId;
      }

      id = R.id.txtExpOpenFile;
      Button txtExpOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (txtExpOpenFile == null) {
        break missingId;
      }

      id = R.id.txtExpProgress;
      ProgressBar txtExpProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtExpProgress == null) {
        break missingId;
      }

      id = R.id.txtExpShare;
      Button txtExpShare = ViewBindings.findChildViewById(rootView, id);
      if (txtExpShare == null) {
        break missingId;
      }

      return new TxtSaveDialogBinding((LinearLayout) rootView, txtExpContainer,
          txtExpDoneContainer, txtExpOpenFile, txtExpProgress, txtExpShare);
    }
    // This is reached only through a break, and every break follows an assignment to id, so the
    // message names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
