/*
 * Binds the setting_separator layout, which exposes no child views, so the binding holds only a
 * root View.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;

public final class SettingSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SettingSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the separator into parent directly, which is why a null parent is rejected above.
    inflater.inflate(R.layout.setting_separator, parent);
    // Binds the parent rather than the separator, so getRoot returns the container that now holds
    // it.
    return bind(parent);
  }

  @NonNull
  public static SettingSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SettingSeparatorBinding(rootView);
  }
}
