/*
 * Binds the draw_patterns_view layout. It inflates the layout or takes an existing view tree, then
 * finds the six pattern image views and the grid container by ID and keeps them in final fields of
 * one holder. Both inflate overloads end in bind, so bind is the only place where the tree is
 * checked. A missing view stops construction with a NullPointerException, so no partly filled
 * binding is ever returned.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * Instances come only from bind, so every field is non-null once an instance exists.
 */
public final class DrawPatternsViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView drawPattern1;

    @NonNull
    public final ImageView drawPattern2;

    @NonNull
    public final ImageView drawPattern3;

    @NonNull
    public final ImageView drawPattern4;

    @NonNull
    public final ImageView drawPattern5;

    @NonNull
    public final ImageView drawPattern6;

    @NonNull
    public final GridLayout drawPatternsContainer;

    private DrawPatternsViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView drawPattern1,
                                    @NonNull ImageView drawPattern2, @NonNull ImageView drawPattern3,
                                    @NonNull ImageView drawPattern4, @NonNull ImageView drawPattern5,
                                    @NonNull ImageView drawPattern6, @NonNull GridLayout drawPatternsContainer) {
        this.rootView = rootView;
        this.drawPattern1 = drawPattern1;
        this.drawPattern2 = drawPattern2;
        this.drawPattern3 = drawPattern3;
        this.drawPattern4 = drawPattern4;
        this.drawPattern5 = drawPattern5;
        this.drawPattern6 = drawPattern6;
        this.drawPatternsContainer = drawPatternsContainer;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    public static @NonNull DrawPatternsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull DrawPatternsViewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given: the parent still supplies
        // layout params, but the call returns the layout's own root rather than the parent, which
        // bind needs as its starting point.
        View root = inflater.inflate(R.layout.draw_patterns_view, parent, false);
        // The view is attached by hand afterwards; with attachToParent true the parent must be
        // non-null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull DrawPatternsViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so after a break id names the view
        // that was not found; lookups run in field order, so only the first missing view is
        // reported.
        missingId: {
            id = R.id.drawPattern1;
            ImageView drawPattern1 = ViewBindings.findChildViewById(rootView, id);
            if (drawPattern1 == null) {
                break missingId;
            }

            id = R.id.drawPattern2;
            ImageView drawPattern2 = ViewBindings.findChildViewById(rootView, id);
            if (drawPattern2 == null) {
                break missingId;
            }

            id = R.id.drawPattern3;
            ImageView drawPattern3 = ViewBindings.findChildViewById(rootView, id);
            if (drawPattern3 == null) {
                break missingId;
            }

            id = R.id.drawPattern4;
            ImageView drawPattern4 = ViewBindings.findChildViewById(rootView, id);
            if (drawPattern4 == null) {
                break missingId;
            }

            id = R.id.drawPattern5;
            ImageView drawPattern5 = ViewBindings.findChildViewById(rootView, id);
            if (drawPattern5 == null) {
                break missingId;
            }

            id = R.id.drawPattern6;
            ImageView drawPattern6 = ViewBindings.findChildViewById(rootView, id);
            if (drawPattern6 == null) {
                break missingId;
            }

            id = R.id.drawPatternsContainer;
            GridLayout drawPatternsContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawPatternsContainer == null) {
                break missingId;
            }

            // The cast requires the root of the tree to be a LinearLayout; any other type throws
            // ClassCastException here rather than the missing-view error.
            return new DrawPatternsViewBinding((LinearLayout) rootView, drawPattern1, drawPattern2,
                    drawPattern3, drawPattern4, drawPattern5, drawPattern6, drawPatternsContainer);
        }
        // Turns the numeric ID into its full resource name, for example
        // zennetro.securenotepad:id/drawPattern4 when the fourth pattern is the first one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
