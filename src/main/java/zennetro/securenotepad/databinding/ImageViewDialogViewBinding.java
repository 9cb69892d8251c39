/*
 * Binds an image viewer dialog layout: a RelativeLayout root with a RecyclerView, a LinearLayout,
 * and three ImageViews whose ids end in Open, Print and Share. bind looks up the five children in
 * order, stops at the first missing one and names it in a NullPointerException. Otherwise it casts
 * the root and returns a binding with every field set. inflate reaches bind the same way whether
 * or not it attaches to a parent.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ImageViewDialogViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found by id like the three ImageViews. findChildViewById searches below the root's direct
     * children too, so the lookups do not depend on which container holds each view.
     */
    @NonNull
    public final LinearLayout showImagesButtonsCont;

    @NonNull
    public final ImageView showImagesDialogOpen;

    @NonNull
    public final ImageView showImagesDialogPrint;

    /**
     * Only the reference is stored, and this class sets no adapter on it, so it shows no items
     * until a caller supplies one.
     */
    @NonNull
    public final RecyclerView showImagesDialogRV;

    @NonNull
    public final ImageView showImagesDialogShare;

    private ImageViewDialogViewBinding(@NonNull RelativeLayout rootView,
                                       @NonNull LinearLayout showImagesButtonsCont,
                                       @NonNull ImageView showImagesDialogOpen,
                                       @NonNull ImageView showImagesDialogPrint,
                                       @NonNull RecyclerView showImagesDialogRV,
                                       @NonNull ImageView showImagesDialogShare) {
        this.rootView = rootView;
        this.showImagesButtonsCont = showImagesButtonsCont;
        this.showImagesDialogOpen = showImagesDialogOpen;
        this.showImagesDialogPrint = showImagesDialogPrint;
        this.showImagesDialogRV = showImagesDialogRV;
        this.showImagesDialogShare = showImagesDialogShare;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageViewDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageViewDialogViewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_view_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageViewDialogViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            // showImagesButtonsCont is tried first, so if it and any ImageView are both absent, it
            // is the id that gets reported.
            id = R.id.showImagesButtonsCont;
            LinearLayout showImagesButtonsCont = ViewBindings.findChildViewById(rootView, id);
            if (showImagesButtonsCont == null) {
                break missingId;
            }

            id = R.id.showImagesDialogOpen;
            ImageView showImagesDialogOpen = ViewBindings.findChildViewById(rootView, id);
            if (showImagesDialogOpen == null) {
                break missingId;
            }

            id = R.id.showImagesDialogPrint;
            ImageView showImagesDialogPrint = ViewBindings.findChildViewById(rootView, id);
            if (showImagesDialogPrint == null) {
                break missingId;
            }

            id = R.id.showImagesDialogRV;
            RecyclerView showImagesDialogRV = ViewBindings.findChildViewById(rootView, id);
            if (showImagesDialogRV == null) {
                break missingId;
            }

            id = R.id.showImagesDialogShare;
            ImageView showImagesDialogShare = ViewBindings.findChildViewById(rootView, id);
            if (showImagesDialogShare == null) {
                break missingId;
            }

            // The root cast happens only after all five lookups succeeded, and it throws
            // ClassCastException if the root is not a RelativeLayout.
            return new ImageViewDialogViewBinding((RelativeLayout) rootView,
                    showImagesButtonsCont, showImagesDialogOpen, showImagesDialogPrint,
                    showImagesDialogRV, showImagesDialogShare);
        }
        // id holds the one lookup that returned null, turned into a readable name of the form
        // package:id/showImagesDialogRV.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
