/*
 * Wraps the activity_main_tag_view layout, whose root is itself a VerticalTextView, so the single
 * exposed view is the root and binding needs no child lookup.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;
import zennetro.securenotepad.categories.view.VerticalTextView;

public final class ActivityMainTagViewBinding implements ViewBinding {
  @NonNull
  private final VerticalTextView rootView;

  @NonNull
  public final VerticalTextView tagMainItemText;

  private ActivityMainTagViewBinding(@NonNull VerticalTextView rootView,
      @NonNull VerticalTextView tagMainItemText) {
    this.rootView = rootView;
    this.tagMainItemText = tagMainItemText;
  }

  @Override
  @NonNull
  public VerticalTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTagViewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the item text, so both fields refer to one object; any other root type
    // fails here with ClassCastException.
    VerticalTextView tagMainItemText = (VerticalTextView) rootView;

    return new ActivityMainTagViewBinding((VerticalTextView) rootView, tagMainItemText);
  }
}
