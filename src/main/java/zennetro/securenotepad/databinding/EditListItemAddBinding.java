/*
 * Binds the edit_list_item_add layout, a ConstraintLayout root with an image view and a text view.
 * bind finds both views by ID, either after inflating the layout or from an existing tree. A
 * missing child ends binding with a NullPointerException that names it, so callers never get a
 * holder with null fields.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class EditListItemAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    private EditListItemAddBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
                                   @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    public static @NonNull EditListItemAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull EditListItemAddBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation, so inflate returns the ConstraintLayout root
        // that bind casts; attaching it later requires a non-null parent.
        View root = inflater.inflate(R.layout.edit_list_item_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull EditListItemAddBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so that after a break it names the view that was not
        // found.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new EditListItemAddBinding((ConstraintLayout) rootView, imageView, textView);
        }
        // For example, a missing text view gives a message ending in id/textView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
