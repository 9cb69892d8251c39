/*
 * Binds a layout whose root LinearLayout is itself the only exposed view, so adTmpContainer and
 * the private root refer to the same object. inflate inflates detached and optionally attaches,
 * then bind wraps the view without any child lookups.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;

public final class AdTmpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adTmpContainer;

  private AdTmpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adTmpContainer) {
    this.rootView = rootView;
    this.adTmpContainer = adTmpContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdTmpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdTmpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_tmp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdTmpBinding bind(@NonNull View rootView) {
    // With no child lookup there is no missing-id case. The only checks are this explicit null
    // test and the LinearLayout cast below, which throws ClassCastException for other view types.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout adTmpContainer = (LinearLayout) rootView;

    return new AdTmpBinding((LinearLayout) rootView, adTmpContainer);
  }
}
