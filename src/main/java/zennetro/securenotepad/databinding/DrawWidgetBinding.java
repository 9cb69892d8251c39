/*
 * Binds the draw_widget layout: a FrameLayout root that holds an image view and a loading text
 * view. bind uses the root itself as the container and finds the other two children by ID, so
 * drawWidgetContainer and the view returned by getRoot are the same object.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class DrawWidgetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout drawWidgetContainer;

    @NonNull
    public final ImageView drawWidgetImageView;

    @NonNull
    public final TextView drawWidgetLoadingText;

    private DrawWidgetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout drawWidgetContainer,
                              @NonNull ImageView drawWidgetImageView, @NonNull TextView drawWidgetLoadingText) {
        this.rootView = rootView;
        this.drawWidgetContainer = drawWidgetContainer;
        this.drawWidgetImageView = drawWidgetImageView;
        this.drawWidgetLoadingText = drawWidgetLoadingText;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    public static @NonNull DrawWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull DrawWidgetBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the FrameLayout root, which bind casts;
        // the parent only supplies layout params.
        View root = inflater.inflate(R.layout.draw_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull DrawWidgetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The container is the root, so it is cast rather than searched for; this step never
            // breaks to the error path, and a root of another type throws ClassCastException
            // before id is set.
            FrameLayout drawWidgetContainer = (FrameLayout) rootView;

            // From here on, each lookup records its ID first, so a break reports exactly the view
            // that was not found.
            id = R.id.drawWidgetImageView;
            ImageView drawWidgetImageView = ViewBindings.findChildViewById(rootView, id);
            if (drawWidgetImageView == null) {
                break missingId;
            }

            id = R.id.drawWidgetLoadingText;
            TextView drawWidgetLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (drawWidgetLoadingText == null) {
                break missingId;
            }

            return new DrawWidgetBinding((FrameLayout) rootView, drawWidgetContainer, drawWidgetImageView,
                    drawWidgetLoadingText);
        }
        // For example, a tree without the loading text yields a message ending in
        // id/drawWidgetLoadingText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
