/*
 * Holds the views of one tags_manager_activity_item row: a RelativeLayout root with an ImageView
 * for deleting and a TextView. inflate creates the row and forwards its root to bind, which looks
 * up the two children by id, delete first and text second, and only then builds the binding. When
 * either lookup fails, bind throws a NullPointerException naming that id, so callers never receive
 * a binding with a null view.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class TagsManagerActivityItemBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    @NonNull public final ImageView tagsManagerActivityItemDelete;

    @NonNull public final TextView tagsManagerActivityItemText;

    private TagsManagerActivityItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView tagsManagerActivityItemDelete,
            @NonNull TextView tagsManagerActivityItemText) {
        this.rootView = rootView;
        this.tagsManagerActivityItemDelete = tagsManagerActivityItemDelete;
        this.tagsManagerActivityItemText = tagsManagerActivityItemText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TagsManagerActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TagsManagerActivityItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // parent without being added to it. The explicit addView below handles attachToParent
        // true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.tags_manager_activity_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagsManagerActivityItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order matters only for the error: if both views are missing, the
            // exception names tagsManagerActivityItemDelete because that lookup runs first.
            id = R.id.tagsManagerActivityItemDelete;
            ImageView tagsManagerActivityItemDelete = ViewBindings.findChildViewById(rootView, id);
            if (tagsManagerActivityItemDelete == null) {
                break missingId;
            }

            id = R.id.tagsManagerActivityItemText;
            TextView tagsManagerActivityItemText = ViewBindings.findChildViewById(rootView, id);
            if (tagsManagerActivityItemText == null) {
                break missingId;
            }

            return new TagsManagerActivityItemBinding((RelativeLayout) rootView,
                    tagsManagerActivityItemDelete, tagsManagerActivityItemText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
