/*
 * Binds the show/edit screen layout and exposes its RelativeLayout root and two FrameLayout
 * containers, adViewContainer and showEditContainer. Construction goes through inflate, which
 * inflates detached and attaches only on request, then through bind, which throws as soon as
 * either container id is absent.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityShowEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final FrameLayout showEditContainer;

  private ActivityShowEditBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull FrameLayout showEditContainer) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.showEditContainer = showEditContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the layout params derived from the parent
    // without letting the inflater attach, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_show_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.showEditContainer;
      FrameLayout showEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (showEditContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a view of another type passed to
      // bind throws ClassCastException here.
      return new ActivityShowEditBinding((RelativeLayout) rootView, adViewContainer,
          showEditContainer);
    }
    // Reached only after a break. getResourceName turns the failing id into its resource name, so
    // a missing showEditContainer yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
