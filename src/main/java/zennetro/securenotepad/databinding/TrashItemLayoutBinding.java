/*
 * Gives typed access to one trash_item_layout row: a ConstraintLayout root with two ImageButtons
 * for delete and restore and a title TextView. Both inflate overloads inflate the row and pass it
 * to bind. bind finds the three children by id in the order delete, restore, title, and constructs
 * the binding only when all three exist. A missing view stops bind with a NullPointerException
 * naming the first id that was not found.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class TrashItemLayoutBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageButton trashItemDelete;

    @NonNull public final ImageButton trashItemRestore;

    @NonNull public final TextView trashItemTitle;

    private TrashItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton trashItemDelete,
            @NonNull ImageButton trashItemRestore,
            @NonNull TextView trashItemTitle) {
        this.rootView = rootView;
        this.trashItemDelete = trashItemDelete;
        this.trashItemRestore = trashItemRestore;
        this.trashItemTitle = trashItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrashItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrashItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only so the row gets layout params matching it.
        // Adding the row to the parent happens below and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.trash_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrashItemLayoutBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so its last value survives the break. With
        // trashItemDelete found but trashItemRestore missing, id equals R.id.trashItemRestore when
        // the message is built.
        int id;
        missingId: {
            id = R.id.trashItemDelete;
            ImageButton trashItemDelete = ViewBindings.findChildViewById(rootView, id);
            if (trashItemDelete == null) {
                break missingId;
            }

            id = R.id.trashItemRestore;
            ImageButton trashItemRestore = ViewBindings.findChildViewById(rootView, id);
            if (trashItemRestore == null) {
                break missingId;
            }

            id = R.id.trashItemTitle;
            TextView trashItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (trashItemTitle == null) {
                break missingId;
            }

            return new TrashItemLayoutBinding((ConstraintLayout) rootView, trashItemDelete,
                    trashItemRestore, trashItemTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
