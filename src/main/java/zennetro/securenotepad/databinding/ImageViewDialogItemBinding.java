/*
 * Binds a single-image page layout whose RelativeLayout root holds one PhotoView, the zoomable
 * image view from the PhotoView library. bind finds that one child by id and casts the root. If
 * the child is missing, bind throws a NullPointerException carrying the id's resource name.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import zennetro.securenotepad.R;

public final class ImageViewDialogItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as PhotoView, so a view with this id of another class makes the assignment in bind
     * throw ClassCastException.
     */
    @NonNull
    public final PhotoView showImagesDialogImage;

    private ImageViewDialogItemBinding(@NonNull RelativeLayout rootView,
                                       @NonNull PhotoView showImagesDialogImage) {
        this.rootView = rootView;
        this.showImagesDialogImage = showImagesDialogImage;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageViewDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is returned unattached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageViewDialogItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_view_dialog_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageViewDialogItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            id = R.id.showImagesDialogImage;
            PhotoView showImagesDialogImage = ViewBindings.findChildViewById(rootView, id);
            if (showImagesDialogImage == null) {
                break missingId;
            }

            // The root cast is the last check: a root that is not a RelativeLayout throws
            // ClassCastException even after the PhotoView was found.
            return new ImageViewDialogItemBinding((RelativeLayout) rootView, showImagesDialogImage);
        }
        // id can only be showImagesDialogImage here, since that is the sole lookup in the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
