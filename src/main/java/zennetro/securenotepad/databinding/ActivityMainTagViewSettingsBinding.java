/*
 * Wraps the activity_main_tag_view_settings layout, whose root is an ImageView that is also the
 * only exposed view, so binding is just a null check and a cast.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;

public final class ActivityMainTagViewSettingsBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView tagMainItemSettings;

  private ActivityMainTagViewSettingsBinding(@NonNull ImageView rootView,
      @NonNull ImageView tagMainItemSettings) {
    this.rootView = rootView;
    this.tagMainItemSettings = tagMainItemSettings;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTagViewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTagViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the ImageView root itself; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main_tag_view_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTagViewSettingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root of any other type fails here with ClassCastException.
    ImageView tagMainItemSettings = (ImageView) rootView;

    return new ActivityMainTagViewSettingsBinding((ImageView) rootView, tagMainItemSettings);
  }
}
