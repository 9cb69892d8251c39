/*
 * Binds the edit_images_dialog layout: a LinearLayout root that holds a progress bar, a
 * RecyclerView and a save button. Both inflate overloads pass the inflated tree to bind. bind
 * looks up each child by ID in a fixed order and either builds a holder with all three references
 * or throws.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class EditImagesDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar imgProgress;

    @NonNull
    public final RecyclerView imgRecycler;

    @NonNull
    public final Button imgSave;

    private EditImagesDialogBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar imgProgress,
                                    @NonNull RecyclerView imgRecycler, @NonNull Button imgSave) {
        this.rootView = rootView;
        this.imgProgress = imgProgress;
        this.imgRecycler = imgRecycler;
        this.imgSave = imgSave;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    public static @NonNull EditImagesDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull EditImagesDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root rather than the parent;
        // the parent still supplies layout params.
        View root = inflater.inflate(R.layout.edit_images_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull EditImagesDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run progress, recycler, save; if several views are missing, only the first in
        // that order is named.
        missingId: {
            id = R.id.imgProgress;
            ProgressBar imgProgress = ViewBindings.findChildViewById(rootView, id);
            if (imgProgress == null) {
                break missingId;
            }

            id = R.id.imgRecycler;
            RecyclerView imgRecycler = ViewBindings.findChildViewById(rootView, id);
            if (imgRecycler == null) {
                break missingId;
            }

            id = R.id.imgSave;
            Button imgSave = ViewBindings.findChildViewById(rootView, id);
            if (imgSave == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type fails the cast with
            // ClassCastException.
            return new EditImagesDialogBinding((LinearLayout) rootView, imgProgress, imgRecycler,
                    imgSave);
        }
        // For example, a layout whose save button lacks its ID yields a message ending in
        // id/imgSave.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
