/*
 * Binds the activity_intro layout, whose root FrameLayout is itself the intro container. bind does
 * no child lookup: it casts the root and stores that same object in both rootView and
 * introContainer.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout introContainer;

  private ActivityIntroBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout introContainer) {
    this.rootView = rootView;
    this.introContainer = introContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root. The optional addView attaches it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // Unlike the child lookups in the other bindings, the only check here is an explicit null test
    // on the root, reported under the name "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so introContainer and getRoot() return the same
    // FrameLayout instance.
    FrameLayout introContainer = (FrameLayout) rootView;

    // A root that is not a FrameLayout fails the cast above, before this line is reached.
    return new ActivityIntroBinding((FrameLayout) rootView, introContainer);
  }
}
