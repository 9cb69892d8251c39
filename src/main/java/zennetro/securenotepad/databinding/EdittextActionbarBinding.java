/*
 * Wraps a layout whose root is itself an EditText, so the binding has no child fields and bind
 * only checks and casts the view it is given.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;

public final class EdittextActionbarBinding implements ViewBinding {
    @NonNull
    private final EditText rootView;

    private EdittextActionbarBinding(@NonNull EditText rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public EditText getRoot() {
        return rootView;
    }

    @NonNull
    public static EdittextActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EdittextActionbarBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edittext_actionbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EdittextActionbarBinding bind(@NonNull View rootView) {
        // Without this check, casting null would succeed and a binding with a null root would be
        // returned, since there are no child lookups to fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is any other view class.
        return new EdittextActionbarBinding((EditText) rootView);
    }
}
