/*
 * Inflates the list_widget_loading_item layout, or wraps an existing tree, and exposes its
 * FrameLayout root and one TextView. The root is cast and reused as listWidgetLoadingContainer, so
 * only the TextView is looked up. If that lookup finds nothing, bind throws a NullPointerException
 * naming the resource. Both inflate overloads end in that same bind.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ListWidgetLoadingItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout listWidgetLoadingContainer;

  /**
   * Guaranteed non-null after construction, because bind throws rather than passing a missing
   * view.
   */
  @NonNull
  public final TextView listWidgetLoadingView;

  private ListWidgetLoadingItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout listWidgetLoadingContainer, @NonNull TextView listWidgetLoadingView) {
    this.rootView = rootView;
    this.listWidgetLoadingContainer = listWidgetLoadingContainer;
    this.listWidgetLoadingView = listWidgetLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWidgetLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachment off, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWidgetLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than to the inflater; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_widget_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWidgetLoadingItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Cast happens first, so a wrong root type fails with ClassCastException even if the
      // TextView would have been found.
      FrameLayout listWidgetLoadingContainer = (FrameLayout) rootView;

      id = R.id.listWidgetLoadingView;
      TextView listWidgetLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (listWidgetLoadingView == null) {
        break missingId;
      }

      return new ListWidgetLoadingItemBinding((FrameLayout) rootView, listWidgetLoadingContainer,
          listWidgetLoadingView);
    }
    // With a single lookup, id can only be listWidgetLoadingView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
