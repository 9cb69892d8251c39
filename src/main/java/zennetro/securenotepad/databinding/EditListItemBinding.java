/*
 * Binds the edit_list_item layout: a ConstraintLayout root that holds a check box, an itemDrag
 * image, an image button and an editable text field. Either inflate overload hands the tree to
 * bind, which finds the four children by ID in a fixed order. It builds a holder only when all
 * four are present; otherwise it throws a NullPointerException naming the first missing one.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * Fields are set once in the private constructor, which only bind calls, so each field is non-null
 * for the life of the instance.
 */
public final class EditListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox itemCheckBox;

    @NonNull
    public final ImageView itemDrag;

    @NonNull
    public final AppCompatImageButton itemImageButton;

    @NonNull
    public final AppCompatEditText itemText;

    private EditListItemBinding(@NonNull ConstraintLayout rootView,
                                @NonNull AppCompatCheckBox itemCheckBox, @NonNull ImageView itemDrag,
                                @NonNull AppCompatImageButton itemImageButton, @NonNull AppCompatEditText itemText) {
        this.rootView = rootView;
        this.itemCheckBox = itemCheckBox;
        this.itemDrag = itemDrag;
        this.itemImageButton = itemImageButton;
        this.itemText = itemText;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    public static @NonNull EditListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull EditListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root, not the parent, so bind can
        // cast it; the parent only lends layout params.
        View root = inflater.inflate(R.layout.edit_list_item, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull EditListItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run itemCheckBox, itemDrag, itemImageButton, itemText; if both itemDrag and
        // itemText are missing, only itemDrag is reported, because the block exits at the first
        // failure.
        missingId: {
            id = R.id.itemCheckBox;
            AppCompatCheckBox itemCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (itemCheckBox == null) {
                break missingId;
            }

            id = R.id.itemDrag;
            ImageView itemDrag = ViewBindings.findChildViewById(rootView, id);
            if (itemDrag == null) {
                break missingId;
            }

            id = R.id.itemImageButton;
            AppCompatImageButton itemImageButton = ViewBindings.findChildViewById(rootView, id);
            if (itemImageButton == null) {
                break missingId;
            }

            id = R.id.itemText;
            AppCompatEditText itemText = ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other type throws ClassCastException
            // instead of the missing-view error.
            return new EditListItemBinding((ConstraintLayout) rootView, itemCheckBox, itemDrag,
                    itemImageButton, itemText);
        }
        // id still holds the failed lookup's ID, so the message names that view, for example
        // "zennetro.securenotepad:id/itemDrag".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
