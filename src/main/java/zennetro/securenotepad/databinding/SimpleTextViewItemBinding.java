/*
 * Wraps the simple_text_view_item layout, whose only view is a TextView serving as both the root
 * and the text1 field. Both inflate overloads funnel into bind, which checks for null and casts
 * without any lookup by id. As a result, getRoot returns the same object that is exposed as text1.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.securenotepad.R;

public final class SimpleTextViewItemBinding implements ViewBinding {
    @NonNull private final TextView rootView;

    @NonNull public final TextView text1;

    private SimpleTextViewItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleTextViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleTextViewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_text_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleTextViewItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type fails here with a ClassCastException. Because the root is
        // used directly, no missing-id error can occur.
        TextView text1 = (TextView) rootView;

        return new SimpleTextViewItemBinding((TextView) rootView, text1);
    }
}
