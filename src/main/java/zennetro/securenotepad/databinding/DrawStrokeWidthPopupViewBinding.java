/*
 * Binds the stroke width popup layout, an indicator image and a seek bar under a LinearLayout
 * root, either by inflating it or by taking an existing tree and finding both children by ID in
 * bind. Both inflate overloads lead into bind, which either returns a fully filled holder or
 * throws.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class DrawStrokeWidthPopupViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView drawPopIndicator;

    @NonNull
    public final AppCompatSeekBar drawPopSeekbar;

    private DrawStrokeWidthPopupViewBinding(@NonNull LinearLayout rootView,
                                            @NonNull ImageView drawPopIndicator, @NonNull AppCompatSeekBar drawPopSeekbar) {
        this.rootView = rootView;
        this.drawPopIndicator = drawPopIndicator;
        this.drawPopSeekbar = drawPopSeekbar;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    public static @NonNull DrawStrokeWidthPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull DrawStrokeWidthPopupViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root instead of the parent, which is the
        // view bind expects.
        View root = inflater.inflate(R.layout.draw_stroke_width_popup_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull DrawStrokeWidthPopupViewBinding bind(@NonNull View rootView) {
        int id;
        // If the indicator is missing, the seek bar is never searched, and id still holds the
        // indicator's ID for the error message.
        missingId: {
            id = R.id.drawPopIndicator;
            ImageView drawPopIndicator = ViewBindings.findChildViewById(rootView, id);
            if (drawPopIndicator == null) {
                break missingId;
            }

            id = R.id.drawPopSeekbar;
            AppCompatSeekBar drawPopSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (drawPopSeekbar == null) {
                break missingId;
            }

            // Requires the layout root to be a LinearLayout; any other type makes the cast throw
            // ClassCastException.
            return new DrawStrokeWidthPopupViewBinding((LinearLayout) rootView, drawPopIndicator,
                    drawPopSeekbar);
        }
        // For example, a tree that lacks the seek bar yields a message ending in
        // id/drawPopSeekbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
