/*
 * Holds typed references to the views of the show_list_item layout: a FrameLayout root and the
 * checkbox inside it. Callers either inflate the layout through one of the two inflate methods,
 * both of which end in bind, or hand an already inflated view straight to bind. bind looks up the
 * checkbox by id and throws a NullPointerException naming the missing id when it is absent, so a
 * returned binding never holds a null field.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ShowListItemBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final AppCompatCheckBox showListCheckbox;

    private ShowListItemBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatCheckBox showListCheckbox) {
        this.rootView = rootView;
        this.showListCheckbox = showListCheckbox;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params suited to it, and attaching
        // happens separately below. Calling with attachToParent true and a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.show_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.showListCheckbox;
            AppCompatCheckBox showListCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (showListCheckbox == null) {
                break missingId;
            }

            return new ShowListItemBinding((FrameLayout) rootView, showListCheckbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
