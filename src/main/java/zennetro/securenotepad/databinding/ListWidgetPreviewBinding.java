/*
 * Inflates the list_widget_preview layout, or wraps an existing tree, and gives typed access to
 * its LinearLayout root and one TextView. bind reuses the root as listWidgetContainer, looks up
 * only the title by id, and throws a NullPointerException naming that resource when it is absent.
 * Both inflate overloads end in bind, and the constructor is private, so bind is the only way to
 * build a binding.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ListWidgetPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listWidgetContainer;

  @NonNull
  public final TextView listWidgetTitle;

  private ListWidgetPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listWidgetContainer, @NonNull TextView listWidgetTitle) {
    this.rootView = rootView;
    this.listWidgetContainer = listWidgetContainer;
    this.listWidgetTitle = listWidgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; the addView below attaches the root and throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.list_widget_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWidgetPreviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Not looked up: this is the root cast to LinearLayout, which throws ClassCastException for
      // any other root type.
      LinearLayout listWidgetContainer = (LinearLayout) rootView;

      id = R.id.listWidgetTitle;
      TextView listWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (listWidgetTitle == null) {
        break missingId;
      }

      return new ListWidgetPreviewBinding((LinearLayout) rootView, listWidgetContainer,
          listWidgetTitle);
    }
    // Only the title lookup can break here, so the message always names listWidgetTitle's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
