/*
 * Binds the draw_widget_preview layout, a FrameLayout root with one image view. bind uses the root
 * as drawWidgetContainer and finds only the image view by ID, so a tree that lacks it fails with a
 * NullPointerException naming that ID.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class DrawWidgetPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout drawWidgetContainer;

    @NonNull
    public final ImageView drawWidgetImageView;

    private DrawWidgetPreviewBinding(@NonNull FrameLayout rootView,
                                     @NonNull FrameLayout drawWidgetContainer, @NonNull ImageView drawWidgetImageView) {
        this.rootView = rootView;
        this.drawWidgetContainer = drawWidgetContainer;
        this.drawWidgetImageView = drawWidgetImageView;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    public static @NonNull DrawWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull DrawWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.draw_widget_preview, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull DrawWidgetPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Root and container are the same FrameLayout, so both fields point at one object; a
            // root that is not a FrameLayout throws ClassCastException here.
            FrameLayout drawWidgetContainer = (FrameLayout) rootView;

            id = R.id.drawWidgetImageView;
            ImageView drawWidgetImageView = ViewBindings.findChildViewById(rootView, id);
            if (drawWidgetImageView == null) {
                break missingId;
            }

            return new DrawWidgetPreviewBinding((FrameLayout) rootView, drawWidgetContainer,
                    drawWidgetImageView);
        }
        // With only one lookup, the message can only name id/drawWidgetImageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
